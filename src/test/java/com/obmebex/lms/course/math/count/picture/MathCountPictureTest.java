package com.obmebex.lms.course.math.count.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MathCountPictureTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Opens stage 2 of lesson a2 (three apples) as the map's way point does. */
    private MathCountPictureWorld launch() {
        app = AppRunner.start();
        return app.launchStage("a2", 1);
    }

    /** Taps the centre of the board that shows the right number, or of one that does not. */
    private Vector2 tapBoard(MathCountPictureWorld world, boolean right) {
        Vector2 at = app.onGame(() -> {
            for (int i = 0; i < world.choiceSets.length; i++) {
                if (((Integer) world.choiceSets[i].getUserData() == world.itemCount) == right) {
                    return world.choiceSets[i].getCenterPosition();
                }
            }
            return null;
        });
        app.tap(at.x, at.y);
        return at;
    }

    @Test
    public void countingTheItemsThenTappingTheRightBoardEndsTheStage() {
        MathCountPictureWorld world = launch();
        assertEquals(3, world.itemCount);
        Vector2 picture = app.onGame(() -> world.picture.getPosition());

        // Each tap counts one more item; a fourth finds none left to count.
        for (int i = 0; i < 4; i++) {
            app.tap(picture.x, picture.y);
        }
        assertEquals(3, (int) app.onGame(() -> world.currentIndex));
        assertFalse(app.onGame(() -> world.picture.findSlot("bb_3").isVisible()));
        // The counter shows the count above the picture.
        TextEntity counter = app.onGame(() -> {
            for (Entity entity : world.getAllEntities()) {
                if (entity instanceof TextEntity) {
                    return (TextEntity) entity;
                }
            }
            return null;
        });
        assertEquals("3", counter.getText());
        assertTrue(app.onGame(() -> counter.getY() + counter.getHeight() <= world.picture.getBottom()));

        // A wrong board is a miss; input comes back once it has shaken.
        tapBoard(world, false);
        assertEquals(1f, app.onGame(() -> world.getIncorrectWeight()), 0f);
        app.waitUntil(() -> world.isTouchEnabled());
        assertEquals(1, (int) app.onGame(() -> world.check.getVisibility()));

        Vector2 right = tapBoard(world, true);
        assertEquals(0, (int) app.onGame(() -> world.check.getVisibility()));
        // The check stands on the board picked.
        assertTrue(app.onGame(() -> world.check.getCenterPosition().epsilonEquals(right, 1)));
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a2") == 2);
        // One right and one wrong board.
        assertEquals(50, progress.getStageScore("a2", "1"));
    }
}
