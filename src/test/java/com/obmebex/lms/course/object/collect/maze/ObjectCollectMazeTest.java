package com.obmebex.lms.course.object.collect.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectCollectMazeTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Drags Yangyang from where he stands to a point; he walks there unless a wall stops him. */
    private void walk(ObjectCollectMazeWorld world, Vector2 to) {
        // He keeps walking to the last drop point after a release; the finger must find him at rest.
        Vector2 from = app.onGame(() -> world.yangyang.getCenterPosition());
        for (Vector2 last = null; !from.epsilonEquals(last, 0.1f); from = app.onGame(() -> world.yangyang.getCenterPosition())) {
            last = from;
            AppRunner.sleep(150);
        }
        app.drag(from.x, from.y, to.x, to.y);
    }

    @Test
    public void yangyangCollectsTheItemsReachesTheBubbleAndTheWallsHoldHim() {
        app = AppRunner.start();
        ObjectCollectMazeWorld world = app.launchStage("a2", 5);
        assertEquals(3, world.items.length);
        // The maze scene is read, while the launch arguments stay the item names.
        assertTrue(app.onGame(() -> world.mazeEntity.getTexture() != null));
        assertEquals("apple", ObjectCollectMazeGame.getInstance().getArguments()[0]);
        // A collected item's word is its sound, not its picture of the same name.
        assertEquals("apple.mp3", app.onGame(() -> world.getAsset().getSound("apple").getFile().name()));

        // An idle player is shown Yangyang being dragged to the first item.
        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        assertTrue(app.onGame(() -> world.hintEntity.getPosition().epsilonEquals(world.yangyang.getCenterPosition(), 1)));

        // Dragged through the maze's left wall, he stops inside it.
        float wall = app.onGame(() -> world.mazeEntity.getX() + 60);
        walk(world, new Vector2(wall - 100, app.onGame(() -> world.yangyang.getY())));
        app.waitUntil(() -> world.yangyang.getX() <= wall + 20);
        AppRunner.sleep(300);
        assertTrue(app.onGame(() -> world.yangyang.getX()) > wall);

        for (int i = 0; i < 3; i++) {
            final int item = i;
            walk(world, app.onGame(() -> world.items[item].getCenterPosition()));
            app.waitUntil(() -> !world.items[item].isTouchable());
            assertEquals(0, (int) app.onGame(() -> world.bubble.getVisibility()));
        }
        walk(world, app.onGame(() -> world.bubble.getCenterPosition()));
        app.waitUntil(() -> world.bubble.getVisibility() == 1);
        assertFalse(app.onGame(() -> world.star.isTouchable()));

        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a2") == 6);
        assertEquals(100, progress.getStageScore("a2", "5"));
    }
}
