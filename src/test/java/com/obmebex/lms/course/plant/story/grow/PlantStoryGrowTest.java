/*
 * Plays the plant-growing stage (stage 5 of lesson a1) on a Robolectric-run app. The drop helper
 * drags an action entity to a point and waits until it is back and touch is enabled again. Every
 * mud is worked with each of the first two actions, and the watering can is then dragged over each
 * mud in turn until each plant reaches full scale. The first test checks the grown count, the
 * can's removal, the saved progress and the score. The second checks that a worked mud refuses the
 * same action again and that the idle hint appears.
 */
package com.obmebex.lms.course.plant.story.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.plant.story.grow.entity.PlantStoryGrowActionEntity;
import com.obmebex.lms.course.plant.story.grow.entity.PlantStoryGrowWateringCan;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlantStoryGrowTest {

    /**
     * Set by launch. stopApp checks for null in case start failed.
     */
    private AppRunner app;
    private PlantStoryGrowWorld world;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void actionsOnEveryMudThenWateringGrowsThreePlantsAndSavesTheStage() {
        launch();
        PlantStoryGrowActionEntity dig = world.actions.get(0);
        // Dropping the dig action 150 units to the right of itself misses every mud. Mud 0 is
        // already active after such a drop.
        drop(dig, dig.getCenterX() + 150, dig.getCenterY());
        assertTrue(world.muds[0].isActive());
        // Actions go in order across all three muds: action 0 brings each mud to level 2, and
        // action 1 brings it to level 3 (a + 2).
        for (int a = 0; a < 2; a++) {
            for (int i = 0; i < 3; i++) {
                drop(world.actions.get(a), world.muds[i].getCenterX(), world.muds[i].getCenterY());
                assertEquals(a + 2, world.muds[i].getLevel());
            }
        }
        // The can only becomes visible (0) after every mud has had both actions.
        app.waitUntil(() -> world.can.getVisibility() == 0);
        for (int i = 0; i < 3; i++) {
            assertEquals(0, world.plants[i].getVisibility());
        }

        PlantStoryGrowWateringCan can = world.can;
        Vector2 hold = app.onGame(can::getCenterPosition);
        Vector2 root = app.onGame(can::getPosition);
        // Touch phases 0, 1 and 2 are press, move and release, as in drop. The can stays held
        // while it moves from mud to mud.
        app.touch(0, hold.x, hold.y);
        for (int i = 0; i < 3; i++) {
            // The can's position must land on the mud centre minus WATER_OFFSET. Moving the finger
            // by (spout - root) from the grab point does that: with root (100,50), hold (140,90)
            // and spout (300,200), the finger goes to (340,240).
            Vector2 spout = app.onGame(world.muds[i]::getCenterPosition).sub(PlantStoryGrowWateringCan.WATER_OFFSET);
            app.touch(1, hold.x + spout.x - root.x, hold.y + spout.y - root.y);
            // The loop variable is copied into an effectively final variable so the lambda can
            // read it.
            int plant = i;
            app.waitUntil(() -> world.plants[plant].getScale() >= 1);
        }
        app.touch(2, hold.x, hold.y);
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        // Progress 6 is stage 5 + 1, which marks the stage as completed.
        app.waitUntil(() -> progress.getGameProgress("a1") == 6);
        assertEquals(3, world.grownCount);
        // Once all plants have grown, the can is removed from the world.
        assertFalse(app.onGame(() -> world.getAllEntities().contains(can)));
        assertEquals(100, progress.getStageScore("a1", "5"));
    }

    @Test
    public void aUsedMudTakesTheActionNoMoreAndIdleHintsTheNextMud() {
        launch();
        PlantStoryGrowActionEntity dig = world.actions.get(0);
        drop(dig, world.muds[0].getCenterX(), world.muds[0].getCenterY());
        // The same action is dropped a second time on the same mud.
        drop(dig, world.muds[0].getCenterX(), world.muds[0].getCenterY());
        // The level stays at 2, so the repeated action was refused.
        assertEquals(2, world.muds[0].getLevel());
        assertTrue(world.muds[1].isActive());
        // actionIndex does not advance while mud 1 is still waiting for the first action.
        assertEquals(0, world.actionIndex);

        app.onGame(() -> {
            // The thresholds are lowered to 0.3 so the idle hint shows within the wait timeout.
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
    }

    /** Drags an action to a point and lets it go, then waits until it is back and touch is on. */
    private void drop(PlantStoryGrowActionEntity action, float x, float y) {
        Vector2 from = app.onGame(action::getCenterPosition);
        app.touch(0, from.x, from.y);
        app.touch(1, x, y);
        app.touch(2, x, y);
        // The helper waits for status 0 and enabled touch so that the next drop is not lost while
        // the action is still returning.
        app.waitUntil(() -> action.getStatus() == 0 && world.isTouchEnabled());
    }

    private void launch() {
        app = AppRunner.start();
        world = LetterStages.launch(app, 5);
    }

}
