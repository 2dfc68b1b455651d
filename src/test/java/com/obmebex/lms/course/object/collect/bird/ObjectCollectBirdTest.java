package com.obmebex.lms.course.object.collect.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.object.collect.bird.entity.ObjectCollectBirdBubble;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectCollectBirdTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** How far the bird's centre is below the next bubble still to collect. */
    private float belowNextBubble(ObjectCollectBirdWorld world) {
        return app.onGame(() -> {
            ObjectCollectBirdBubble next = null;
            for (ObjectCollectBirdBubble bubble : world.bubbles) {
                if (bubble.isVisible() && bubble.getCenterX() > world.bird.getLeft() - 100
                        && (next == null || bubble.getCenterX() < next.getCenterX())) {
                    next = bubble;
                }
            }
            return next == null ? 0 : world.bird.getCenterY() - next.getCenterY();
        });
    }

    @Test
    public void flapsCarryTheBirdIntoEachBubbleOnceAndTheThirdEndsTheStage() {
        app = AppRunner.start();
        ObjectCollectBirdWorld world = app.launchStage("a2", 4);

        // An idle player is shown a tap in the middle of the stage.
        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        assertEquals(new Vector2(600 + world.getOffsetX(), 400), app.onGame(() -> world.hintEntity.getPosition()));

        // The floor strip runs along the bottom of the screen; the bird falls toward it and a flap lifts it.
        app.waitUntil(() -> world.isStarted);
        float floor = app.onGame(() -> world.foregroundFloor.getY());
        assertEquals(800 - app.onGame(() -> world.foregroundFloor.getHeight()), app.screenY(floor), 1);
        float start = app.onGame(() -> world.bird.getY());
        app.waitUntil(() -> world.bird.getY() > start + 20);
        float fallen = app.onGame(() -> world.bird.getY());
        assertTrue(app.screenY(fallen) > app.screenY(start));
        app.tap(600, 400);
        app.waitUntil(() -> world.bird.getY() < fallen - 20);

        // Tap to flap whenever the bird is below the next bubble; it falls again by itself.
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        long end = System.currentTimeMillis() + 60000;
        for (int seen = 0; seen < 3; ) {
            assertTrue("the bird collects the bubbles in time", System.currentTimeMillis() < end);
            if (belowNextBubble(world) > 20) {
                app.tap(600, 400);
            }
            int score = app.onGame(() -> world.score);
            if (score > seen) {
                // A bubble counts once, though the bird still touches it while it pops.
                assertEquals(seen + 1, score);
                AppRunner.sleep(150);
                assertEquals(score, (int) app.onGame(() -> world.score));
                seen = score;
            }
        }
        app.waitUntil(() -> progress.getGameProgress("a2") == 5);
        assertEquals(3, (int) app.onGame(() -> world.score));
        assertEquals(100, progress.getStageScore("a2", "4"));
    }

    @Test
    public void withTwoNamesTheFirstPipesScrolledOffComeBackWithTheFirstName() {
        app = AppRunner.start();
        ObjectCollectBirdWorld world = app.launchStage("a2", 4, "apple", "ant");
        // The first pair, once past the left edge, comes back with the names from the start.
        app.onGame(() -> {
            world.pipes[0].setX(-1000);
            return null;
        });
        app.waitUntil(() -> world.itemIndex == 1);
        assertEquals("apple", app.onGame(() -> world.bubbles[0].getName()));
    }
}
