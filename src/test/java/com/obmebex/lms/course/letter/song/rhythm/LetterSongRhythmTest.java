package com.obmebex.lms.course.letter.song.rhythm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterSongRhythmTest {

    /** Stage of lesson a1 whose type is letter.song.rhythm. */
    private static final int STAGE = 11;

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
        AndroidApplication.musicSeconds = 0.2f;
    }

    /** Starts the stage with a song of this length (the beat table has an L icon at 1.0 s and an R icon at 1.6 s). */
    private LetterSongRhythmWorld play(float songSeconds) {
        app = AppRunner.start();
        AndroidApplication.musicSeconds = songSeconds;
        return LetterStages.launch(app, STAGE);
    }

    @Test
    public void tappingTheIconsOnTheBeatScoresTheSong() {
        LetterSongRhythmWorld world = play(3.5f);
        app.waitUntil(() -> !world.icons.isEmpty());
        SpineAnimationEntity leftIcon = app.onGame(() -> world.icons.get(0));
        float start = app.onGame(() -> leftIcon.getY());
        app.waitUntil(() -> leftIcon.getVisibility() == 0 && leftIcon.overlaps(world.leftButton));
        // The icon has fallen from above its button onto it.
        float atButton = app.onGame(() -> leftIcon.getY());
        assertTrue(app.screenY(start) < app.screenY(atButton));
        Vector2 button = app.onGame(() -> world.leftButton.getCenterPosition());
        app.tap(button.x, button.y);
        // The hit icon is hidden; the right icon is let pass and counts as a miss.
        assertEquals(1, (int) app.onGame(() -> leftIcon.getVisibility()));

        LetterStages.waitForFinishDialog(app);
        assertEquals(1f, app.onGame(() -> world.getCorrectWeight()), 0f);
        assertEquals(1f, app.onGame(() -> world.getIncorrectWeight()), 0f);
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        assertEquals(STAGE + 1, progress.getGameProgress("a1"));
        assertEquals(50, progress.getStageScore("a1", String.valueOf(STAGE)));
    }

    @Test
    public void aSongWithEveryBeatMissedScoresNothing() {
        LetterSongRhythmWorld world = play(3.5f);
        LetterStages.waitForFinishDialog(app);
        assertEquals(0f, app.onGame(() -> world.getCorrectWeight()), 0f);
        assertEquals(2f, app.onGame(() -> world.getIncorrectWeight()), 0f);
        assertEquals(0, UserDataManager.getInstance().getProgressData().getStageScore("a1", String.valueOf(STAGE)));
    }

    @Test
    public void idleShowsTheHintOnTheLeftButtonAndATapWithNoIconCountsNothing() {
        LetterSongRhythmWorld world = play(10f);
        app.waitUntil(() -> world.songItems != null);
        Vector2 hint = LetterStages.idleHint(app, world);
        assertEquals(app.onGame(() -> world.leftButton.getCenterPosition()), hint);

        // The first icon is still far above its button.
        Vector2 right = app.onGame(() -> world.rightButton.getCenterPosition());
        app.tap(right.x, right.y);
        assertEquals(0f, app.onGame(() -> world.getCorrectWeight() + world.getIncorrectWeight()), 0f);
    }
}
