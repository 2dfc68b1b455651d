/*
 * Checks that stage results persist and show on the lesson screen. Each test plays, stops the
 * AppRunner and starts it again, so only saved data can carry the result across. Stages are played
 * with the post and sentence-match helpers. A lesson's tile is then found among the lesson world's
 * entities, and its private mProgressBar and mStars fields are read by reflection. The second test
 * also taps the map's first statue and checks that its new state survives a further restart.
 */
package com.obmebex.lms.course.data;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.widget.ProgressBar;
import com.obmebex.lms.course.animal.find.post.AnimalFindPostTest;
import com.obmebex.lms.course.animal.find.post.AnimalFindPostWorld;
import com.obmebex.lms.course.sentence.match.block.SentenceMatchBlockTest;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.course.ui.lesson.UiLessonWorld;
import com.obmebex.lms.course.ui.lesson.entity.UiLessonEntity;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorWorld;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressShowsTest {

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /**
     * Scans every entity inside onGame and returns the first UiLessonEntity with the given lesson
     * id, or null if none matches.
     */
    private UiLessonEntity tile(UiLessonWorld lesson, String lessonId) {
        return app.onGame(() -> {
            for (Entity entity : lesson.getAllEntities()) {
                if (entity instanceof UiLessonEntity && ((UiLessonEntity) entity).getLessonId().equals(lessonId)) {
                    return (UiLessonEntity) entity;
                }
            }
            return null;
        });
    }

    /**
     * Looks only at fields declared on UiLessonEntity itself; setAccessible lets private ones be
     * read. An owner that is not a UiLessonEntity makes Field.get throw IllegalArgumentException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = UiLessonEntity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aPlayedStageShowsOnTheLessonTileAndSurvivesARestart() throws Exception {
        app = AppRunner.start();
        AnimalFindPostWorld stage = AnimalFindPostTest.playFirstStage(app);
        // Three right posts and no wrong drop, which is why a score of 100 is expected below.
        for (int i = 0; i < 3; i++) {
            AnimalFindPostTest.post(app, stage, true);
        }
        // Waits until progress is recorded before stopping, so the restart has something to load.
        app.waitUntil(() -> UserDataManager.getInstance().getProgressData().getGameProgress("a1") == 1);
        app.stop();

        app = AppRunner.start();
        // After the restart the app opens on the lesson screen, not the stage.
        UiLessonWorld lesson = app.waitForScreen(UiLessonGame.getInstance());
        UiLessonEntity a1 = tile(lesson, "a1");
        ProgressBar bar = (ProgressBar) field(a1, "mProgressBar");
        // The bar fills to one stage of the lesson's 17.
        app.waitUntil(() -> Math.abs(bar.getProgress() - 1f / 17) < 0.001f);
        assertEquals(100, UserDataManager.getInstance().getProgressData().getStageScore("a1", "0"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void finishingTheLastStageShowsStarsAndOpensAStatueBoxOnce() throws Exception {
        app = AppRunner.start();
        // The lesson's last stage, played to its end with one slip (80), finishes the lesson.
        SentenceMatchBlockTest.playWithOneSlip(app);
        // 17 is the lesson's stage count, so progress 17 means the lesson is complete.
        app.waitUntil(() -> UserDataManager.getInstance().getProgressData().getGameProgress("a1") == 17);
        app.stop();

        app = AppRunner.start();
        UiLessonEntity a1 = tile(app.waitForScreen(UiLessonGame.getInstance()), "a1");
        // The star list is read again by reflection on each poll until the tile has built all
        // three stars.
        app.waitUntil(() -> ((List<LevelListEntity>) field(a1, "mStars")).size() == 3);
        List<LevelListEntity> stars = (List<LevelListEntity>) field(a1, "mStars");
        // The average 80 earns two stars.
        assertEquals(2, (int) app.onGame(() -> stars.get(1).getLevel()));
        // Index 1 is lit at level 2 and index 2 stays at level 1; index 0 is not checked.
        assertEquals(1, (int) app.onGame(() -> stars.get(2).getLevel()));

        UiMapOutdoorWorld map = com.obmebex.lms.course.ui.map.outdoor.LessonMapTest.openA1(app);
        // Before the tap the first statue is in state 1; a tap moves it to 2.
        assertEquals(1, (int) app.onGame(() -> map.statues[0].getState()));
        Vector2 statue = app.onGame(() -> map.statues[0].getCenterPosition());
        app.tap(statue.x, statue.y);
        app.waitUntil(() -> map.statues[0].getState() == 2);
        app.stop();

        app = AppRunner.start();
        UiMapOutdoorWorld again = com.obmebex.lms.course.ui.map.outdoor.LessonMapTest.openA1(app);
        // State 2 is still there after a restart, so the box does not offer itself again.
        assertEquals(2, (int) app.onGame(() -> again.statues[0].getState()));
    }
}
