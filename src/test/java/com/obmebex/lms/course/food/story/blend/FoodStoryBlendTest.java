/*
 * Plays the blend story stage that LetterStages.launch(app, 4) opens, dragging choices onto the
 * blender with raw touch events. It checks that wrong choices count as misses, that right ones are
 * blended and finish the stage, and that a drop beside the blender changes nothing. It also checks
 * that idle time shows the hint. choice picks the nth choice by its right flag, and dragToBlender
 * moves it onto the blender's centre.
 */
package com.obmebex.lms.course.food.story.blend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.food.story.blend.FoodStoryBlendWorld.Choice;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodStoryBlendTest {

    private AppRunner app;
    private FoodStoryBlendWorld world;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theBlenderTakesTheRightChoicesAndAWrongOneIsAMiss() {
        launch();
        assertEquals(9, world.choices.length);
        // Of the nine choices, two are right, so two blends finish the stage.
        assertEquals(2, world.rightCount);
        Choice wrong = choice(false, 0);
        dragToBlender(wrong);
        // A wrong choice returns with status 0, stays visible and adds one miss.
        app.waitUntil(() -> wrong.getStatus() == 0);
        assertEquals(0, (int) app.onGame(wrong::getVisibility));
        assertEquals(1f, world.getIncorrectWeight(), 0);

        for (int i = 0; i < 2; i++) {
            Choice right = choice(true, i);
            dragToBlender(right);
            // Waits for visibility 1 and status 4 on each right choice before dragging the next.
            app.waitUntil(() -> right.getVisibility() == 1 && right.getStatus() == 4);
        }
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a1") == 5);
        assertEquals(2, world.blendedCount);
        // 66 matches 2 right out of 3 drops: 2/3 × 100 = 66.67, with the fraction dropped.
        assertEquals(66, progress.getStageScore("a1", "4"));
    }

    @Test
    public void aRightChoiceLetGoBesideTheBlenderGoesBackUncountedAndIdleHintsIt() {
        launch();
        Choice right = choice(true, 0);
        Vector2 at = app.onGame(right::getCenterPosition);
        app.touch(0, at.x, at.y);
        app.touch(1, at.x, at.y - 100);
        app.touch(2, at.x, at.y - 100);
        // Released 100 units above its start, the choice comes back within 1 unit of where it
        // began, with status 0.
        app.waitUntil(() -> right.getStatus() == 0 && right.getCenterPosition().epsilonEquals(at, 1));
        assertEquals(0, world.blendedCount);
        // Neither weight changes, so a drop beside the blender is not a miss.
        assertEquals(0f, world.getCorrectWeight() + world.getIncorrectWeight(), 0);

        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
    }

    /**
     * nth counts down only on choices with the wanted flag, since && skips the decrement
     * otherwise; so nth 1 gives the second such choice. Throws if there are too few.
     */
    private Choice choice(boolean right, int nth) {
        for (Choice choice : world.choices) {
            if (choice.right == right && nth-- == 0) {
                return choice;
            }
        }
        throw new AssertionError("no such choice");
    }

    /**
     * Touches the choice's centre, then sends two more events at the blender's centre, the same
     * three-step sequence the other tests use for a drag.
     */
    private void dragToBlender(Choice choice) {
        Vector2 from = app.onGame(choice::getCenterPosition);
        Vector2 to = app.onGame(() -> world.blender.getCenterPosition());
        app.touch(0, from.x, from.y);
        app.touch(1, to.x, to.y);
        app.touch(2, to.x, to.y);
    }

    private void launch() {
        app = AppRunner.start();
        // Stage index 4, which is why progress 5 and score key "4" are checked.
        world = LetterStages.launch(app, 4);
    }

}
