/*
 * Drives stage 7 of lesson a1 end to end through AppRunner, which starts the app, runs lambdas on
 * the game thread with onGame and injects drags. The single test checks where the idle hint
 * points, makes one miss by dragging a non-target card to the charger, then charges the target
 * card once per round for ROUND_COUNT rounds. It ends on the finish dialog and the saved progress
 * and score. Most world state is read on the game thread, while a few plain fields are polled
 * directly inside waitUntil.
 */
package com.obmebex.lms.course.letter.find.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.course.letter.find.robot.entity.LetterFindRobotEntity;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterFindRobotTest {

    /**
     * Index of the stage within lesson a1; after the stage is finished, the saved game progress is
     * expected to be this plus one.
     */
    private static final int STAGE = 7;

    /**
     * Set inside the test by AppRunner.start and stopped after it.
     */
    private AppRunner app;

    /**
     * Stops the app after each test so the next one starts fresh.
     */
    @After
    public void stopApp() {
        app.stop();
    }

    /** The card of this round with (or without) the target letter. */
    private LetterFindRobotEntity card(LetterFindRobotWorld world, boolean target) {
        // The search runs on the game thread, so the card list is not read while the world changes
        // it; it gives the first card whose match with the target letter equals the flag, or null
        // if there is none.
        return app.onGame(() -> {
            for (LetterFindRobotEntity card : world.letterEntities) {
                // With target false, this picks the first card whose letter differs from the
                // target.
                if (card.getLetter().equals(world.targetLetter) == target) {
                    return card;
                }
            }
            return null;
        });
    }

    /**
     * Both centres are read just before the drag, so it ends where the charger is at that moment.
     */
    private void dragToCharger(LetterFindRobotWorld world, LetterFindRobotEntity card) {
        LetterStages.drag(app, app.onGame(card::getCenterPosition), app.onGame(() -> world.chargerEntity.getCenterPosition()));
    }

    @Test
    public void chargingTheTargetCardFourTimesFinishesTheStage() {
        app = AppRunner.start();
        LetterFindRobotWorld world = LetterStages.launch(app, STAGE);
        // Visibility 1 means hidden and 0 means shown, so the battery starts hidden and shows
        // after the first charge.
        assertEquals("a", world.targetLetter);
        assertEquals(1, (int) app.onGame(() -> world.batteryEntity.getVisibility()));

        // The idle hint drags the target card to the charger.
        Vector2 hint = LetterStages.idleHint(app, world);
        // The hint sits within one unit of the target card's centre, where its drag starts.
        assertTrue(hint.epsilonEquals(app.onGame(card(world, true)::getCenterPosition), 1));

        // Another letter is a miss: the card snaps back and the round stays.
        LetterFindRobotEntity wrong = card(world, false);
        Vector2 start = app.onGame(wrong::getPosition);
        dragToCharger(world, wrong);
        // Status 0 is the card at rest again; waiting for it lets the snap-back finish before the
        // position is compared.
        app.waitUntil(() -> wrong.getStatus() == 0);
        assertTrue(app.onGame(() -> wrong.getPosition().epsilonEquals(start, 1)));
        assertEquals(1f, app.onGame(world::getIncorrectWeight), 0f);
        assertEquals(0, world.roundIndex);

        // The correct weight of 4 checked after the loop means one correct drop per round.
        for (int round = 1; round <= LetterFindRobotWorld.ROUND_COUNT; round++) {
            LetterFindRobotEntity target = card(world, true);
            assertNotNull(target);
            dragToCharger(world, target);
            // Copied to an effectively final local so the waitUntil lambda can use it.
            int charged = round;
            // On the last round touch is not awaited, because the stage ends instead of opening
            // another round.
            app.waitUntil(() -> world.roundIndex == charged && (charged == LetterFindRobotWorld.ROUND_COUNT || world.isTouchEnabled()));
            // The battery shows one level per charged round; each new round has the target again.
            assertEquals(round, (int) app.onGame(() -> world.batteryEntity.getLevel()));
            assertEquals(0, (int) app.onGame(() -> world.batteryEntity.getVisibility()));
        }

        LetterStages.waitForFinishDialog(app);
        assertEquals(4f, world.getCorrectWeight(), 0f);
        assertTrue(app.onGame(() -> world.robotAnimation.findSlot("dianchi").isVisible()));
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        // Finishing stage 7 raises the a1 progress to 8.
        assertEquals(STAGE + 1, progress.getGameProgress("a1"));
        // Four right and one wrong card.
        assertEquals(80, progress.getStageScore("a1", String.valueOf(STAGE)));
    }
}
