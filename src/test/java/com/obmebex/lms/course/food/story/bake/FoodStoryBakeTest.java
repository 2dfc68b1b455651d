/*
 * Plays the bake story stage that LetterStages.launch(app, 3) opens, using raw touch events. It
 * checks that the action entity changes from a drag entity to a click entity, that the final tap
 * saves progress 4 with score 100, and that idle time shows the hint. Each test calls launch
 * first, which sets both app and world.
 */
package com.obmebex.lms.course.food.story.bake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.food.story.bake.entity.FoodStoryBakeClickEntity;
import com.obmebex.lms.course.food.story.bake.entity.FoodStoryBakeDragAndDropEntity;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodStoryBakeTest {

    private AppRunner app;
    private FoodStoryBakeWorld world;

    @After
    public void stopApp() {
        // app is still null when a test fails before launch has started it.
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void dragThenTapPlaysTheStoryAndSavesTheStage() {
        launch();
        Entity spoon = app.onGame(() -> world.actionEntity);
        // The first step always uses the drag entity.
        assertTrue(spoon instanceof FoodStoryBakeDragAndDropEntity);
        Vector2 at = app.onGame(spoon::getCenterPosition);
        app.touch(0, at.x, at.y);
        app.touch(1, at.x + 60, at.y + 40);
        app.touch(2, at.x + 60, at.y + 40);
        // Step 1 with a click entity marks the next step; the spoon has left the world by then.
        app.waitUntil(() -> world.stepIndex == 1 && world.actionEntity instanceof FoodStoryBakeClickEntity);
        assertTrue(app.onGame(() -> !world.getAllEntities().contains(spoon)));

        Vector2 oven = app.onGame(() -> world.actionEntity.getCenterPosition());
        app.tap(oven.x, oven.y);
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        // Progress 4 means the stage at index 3 is done; score 100 because nothing was missed.
        app.waitUntil(() -> progress.getGameProgress("a1") == 4);
        assertEquals(100, progress.getStageScore("a1", "3"));
        // No action entity is left after the last step.
        assertEquals(null, app.onGame(() -> world.actionEntity));
    }

    @Test
    public void idleShowsTheDragHintAndALongDragAdvancesOneStepOnly() {
        launch();
        app.onGame(() -> {
            // Both thresholds are lowered to 0.3 so the hint shows up within the wait.
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);

        Vector2 at = app.onGame(() -> world.actionEntity.getCenterPosition());
        app.touch(0, at.x, at.y);
        app.touch(1, at.x + 30, at.y);
        app.waitUntil(() -> world.actionEntity instanceof FoodStoryBakeClickEntity);
        Entity oven = app.onGame(() -> world.actionEntity);
        // These touch events come after the step has changed to the oven.
        app.touch(1, at.x + 90, at.y);
        app.touch(2, at.x + 90, at.y);
        AppRunner.sleep(800);
        // After 800 ms the step is still 1 and the same oven is still in the world, so the drag's
        // later events did not also count as the tap.
        assertEquals(1, (int) app.onGame(() -> world.stepIndex));
        assertTrue(app.onGame(() -> world.actionEntity == oven && world.getAllEntities().contains(oven)));
    }

    private void launch() {
        app = AppRunner.start();
        world = LetterStages.launch(app, 3);
    }

}
