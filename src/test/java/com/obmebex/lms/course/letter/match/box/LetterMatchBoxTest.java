/*
 * Plays stage 9 of lesson a1, where each box must be dragged onto its own target, through
 * AppRunner on the game thread. The test checks that the idle hint points at the first box, then
 * drops box 0 on box 1's target as a miss. It then matches all BOX_COUNT boxes in index order and
 * finally checks the finish dialog and the saved progress and score.
 */
package com.obmebex.lms.course.letter.match.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.course.letter.match.box.entity.LetterMatchBoxEntity;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterMatchBoxTest {

    private static final int STAGE = 9;

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /**
     * Drags box from its centre to the centre of the target that belongs to box index target;
     * equal indexes make a right drop, different ones a miss.
     */
    private void dragBox(LetterMatchBoxWorld world, int box, int target) {
        LetterStages.drag(app, app.onGame(world.boxes[box]::getCenterPosition),
                app.onGame(world.boxes[target].getTarget()::getCenterPosition));
    }

    @Test
    public void eightBoxesDroppedOnTheirTargetsFinishTheStage() {
        app = AppRunner.start();
        LetterMatchBoxWorld world = LetterStages.launch(app, STAGE);
        // One box per BOX_COUNT, so the loop indexes below stay in range.
        assertEquals(LetterMatchBoxWorld.BOX_COUNT, world.boxes.length);

        // The idle hint drags the first box to its target.
        Vector2 hint = LetterStages.idleHint(app, world);
        assertTrue(hint.epsilonEquals(app.onGame(world.boxes[0]::getCenterPosition), 1));

        // Another box's target is a miss: the box goes back and its target stays hidden.
        LetterMatchBoxEntity first = world.boxes[0];
        Vector2 start = app.onGame(first::getPosition);
        dragBox(world, 0, 1);
        // Status 0 means the box has come to rest after going back, so its position can be
        // compared.
        app.waitUntil(() -> first.getStatus() == 0);
        assertTrue(app.onGame(() -> first.getPosition().epsilonEquals(start, 1)));
        assertEquals(1f, app.onGame(world::getIncorrectWeight), 0f);
        // Visibility 1 is hidden, so the missed target did not appear.
        assertEquals(1, (int) app.onGame(() -> first.getTarget().getVisibility()));

        for (int i = 0; i < LetterMatchBoxWorld.BOX_COUNT; i++) {
            dragBox(world, i, i);
            int matched = i + 1;
            // Waiting for matchCount to reach i + 1 ensures this drop was counted before its
            // visibility is checked.
            app.waitUntil(() -> world.matchCount == matched);
            // The box sits in its target, which now shows.
            assertEquals(0, (int) app.onGame(() -> world.boxes[matched - 1].getTarget().getVisibility()));
            assertEquals(1, (int) app.onGame(() -> world.boxes[matched - 1].getVisibility()));
        }

        LetterStages.waitForFinishDialog(app);
        // The expected 88 is 100 * 8 / 9 = 88.9 with the fraction dropped.
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        assertEquals(STAGE + 1, progress.getGameProgress("a1"));
        // Eight right drops and one wrong: 8 / 9.
        assertEquals(88, progress.getStageScore("a1", String.valueOf(STAGE)));
    }
}
