/*
 * Plays the third stage of lesson a2, where three marbles must be dragged into a row of slots in
 * order. drop waits until a marble reaches status 0 or 4, so later checks see it at rest, and slot
 * reads a slot centre on the game thread. One test makes an out-of-order drop and then places all
 * three marbles in order; the other drops a marble off the row and then waits for the idle hint.
 */
package com.obmebex.lms.course.object.align.marble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.object.align.marble.ObjectAlignMarbleWorld.Marble;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectAlignMarbleTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Opens stage 3 of lesson a2 (apple, ant, green apple) as the map's way point does. */
    private ObjectAlignMarbleWorld launch() {
        app = AppRunner.start();
        // Stage index 2 is the third stage of a2.
        return app.launchStage("a2", 2);
    }

    /** Drags a marble to a point and waits until it settles or is back in the tray. */
    private void drop(Marble marble, Vector2 to) {
        Vector2 from = app.onGame(() -> marble.getCenterPosition());
        app.drag(from.x, from.y, to.x, to.y);
        // Waiting for either end status lets drop serve right drops and drops that send the marble
        // back.
        app.waitUntil(() -> marble.getStatus() == 0 || marble.getStatus() == 4);
    }

    private Vector2 slot(ObjectAlignMarbleWorld world, int i) {
        return app.onGame(() -> world.slots[i].getCenterPosition());
    }

    @Test
    public void marblesDraggedIntoTheRowInOrderEndTheStage() {
        ObjectAlignMarbleWorld world = launch();
        assertEquals(3, world.marbles.length);
        // The third marble is expected to be named "apple_1".
        assertEquals("apple_1", world.marbles[2].name);

        // The ant does not go first: it comes back and counts as a miss.
        Vector2 tray = app.onGame(() -> world.marbles[1].getPosition());
        // Marble 1 into slot 0 is out of order, so it comes back and placedCount stays 0.
        drop(world.marbles[1], slot(world, 0));
        assertTrue(app.onGame(() -> world.marbles[1].getPosition().epsilonEquals(tray, 1)));
        assertEquals(0, (int) app.onGame(() -> world.placedCount));
        assertEquals(1f, app.onGame(() -> world.getIncorrectWeight()), 0f);

        // Marble i goes into slot i, the order the row expects.
        for (int i = 0; i < 3; i++) {
            drop(world.marbles[i], slot(world, i));
            assertEquals(i + 1, (int) app.onGame(() -> world.placedCount));
            final int index = i;
            // A placed marble is centred on its slot within one unit.
            assertTrue(app.onGame(() -> world.marbles[index].getCenterPosition().epsilonEquals(world.slots[index].getCenterPosition(), 1)));
        }

        ProgressData progress = UserDataManager.getInstance().getProgressData();
        // The end of the stage is detected by the a2 progress becoming 3.
        app.waitUntil(() -> progress.getGameProgress("a2") == 3);
        // Three right drops and one wrong.
        assertEquals(75, progress.getStageScore("a2", "2"));
    }

    @Test
    public void aMarbleDroppedOffTheRowJustGoesBackAndAnIdlePlayerIsShownTheNextOne() {
        ObjectAlignMarbleWorld world = launch();
        Vector2 tray = app.onGame(() -> world.marbles[0].getPosition());
        // A point 60 and 150 units off the tray position, which the test name treats as off the
        // row.
        drop(world.marbles[0], new Vector2(tray.x + 60, tray.y + 150));
        assertTrue(app.onGame(() -> world.marbles[0].getPosition().epsilonEquals(tray, 1)));
        // Unlike a drop on a wrong slot, a drop off the row adds no incorrect weight.
        assertEquals(0f, app.onGame(() -> world.getIncorrectWeight()), 0f);

        app.onGame(() -> {
            world.setIdleThreshold(0.2f);
            world.setHintThreshold(0.2f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        // The hint sits exactly on marble 0, the next one still to place.
        assertEquals(app.onGame(() -> world.marbles[0].getCenterPosition()), app.onGame(() -> world.hintEntity.getPosition()));
    }
}
