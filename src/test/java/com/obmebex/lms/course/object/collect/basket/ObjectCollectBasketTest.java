/*
 * Drives stage index 3 of lesson a2 on Robolectric through AppRunner, tapping items on screen and
 * reading the world's fields on the game thread. The first test gathers all three items in order,
 * checking the count, the current target and that each item moved, then waits for the saved
 * progress and a full score. The second test checks that a tap during a gather is ignored, that a
 * gathered item is not gathered twice and that an idle player is hinted toward the next item. Each
 * test starts its own app, which stopApp tears down.
 */
package com.obmebex.lms.course.object.collect.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectCollectBasketTest {

    /**
     * Stays null until launch runs, so stopApp skips stopping when a test fails before the app
     * starts.
     */
    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Opens stage 4 of lesson a2 (apple, ant, axe) as the map's way point does. */
    private ObjectCollectBasketWorld launch() {
        app = AppRunner.start();
        // The index is zero-based, so finishing it sets a2's progress to 4 and stores the score
        // under key "3".
        return app.launchStage("a2", 3);
    }

    private Vector2 item(ObjectCollectBasketWorld world, int i) {
        // Reads the centre inside onGame so the position is taken on the game thread, not the test
        // thread.
        return app.onGame(() -> world.items[i].getCenterPosition());
    }

    @Test
    public void yangyangGathersEveryTappedItemAndTheLastEndsTheStage() {
        ObjectCollectBasketWorld world = launch();
        assertEquals(3, world.items.length);
        for (int i = 0; i < 3; i++) {
            Vector2 place = item(world, i);
            app.tap(place.x, place.y);
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable i.
            final int count = i + 1;
            app.waitUntil(() -> world.gatheredCount == count);
            assertSame(world.items[i], world.gatherTarget);
            // The item is no longer within 1 unit of where it was tapped, so the gather carried it
            // away.
            assertFalse(item(world, i).epsilonEquals(place, 1));
        }

        ProgressData progress = UserDataManager.getInstance().getProgressData();
        // Progress is saved after the last gather, so the test polls for it rather than reading it
        // at once.
        app.waitUntil(() -> progress.getGameProgress("a2") == 4);
        assertEquals(100, progress.getStageScore("a2", "3"));
    }

    @Test
    public void oneGatherAtATimeEachItemOnceAndAnIdlePlayerIsShownTheNextItem() {
        ObjectCollectBasketWorld world = launch();
        // Taken before any tap so it can later prove item 1 did not move while item 0 was
        // gathered.
        Vector2 second = item(world, 1);
        app.tap(item(world, 0).x, item(world, 0).y);
        // A tap while Yangyang is gathering starts nothing.
        app.tap(second.x, second.y);
        assertSame(world.items[0], app.onGame(() -> world.gatherTarget));
        // Waiting for touch to come back as well as the count ensures the next tap is not
        // swallowed by the gather still running.
        app.waitUntil(() -> world.gatheredCount == 1 && world.isTouchEnabled());
        assertEquals(second, item(world, 1));

        // The gathered item is not gathered again.
        Vector2 inBasket = item(world, 0);
        app.tap(inBasket.x, inBasket.y);
        // A round trip through the game thread, so the tap has been handled before the count is
        // read.
        app.onGame(() -> true);
        assertEquals(1, (int) app.onGame(() -> world.gatheredCount));
        assertSame(world.items[0], app.onGame(() -> world.gatherTarget));

        // Both thresholds are cut to 0.2 so the idle hint appears within the wait.
        app.onGame(() -> {
            world.setIdleThreshold(0.2f);
            world.setHintThreshold(0.2f);
            return null;
        });
        // Visibility 0 is the shown state; the hint then sits on item 1, still where it started.
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        assertEquals(second, app.onGame(() -> world.hintEntity.getPosition()));
    }
}
