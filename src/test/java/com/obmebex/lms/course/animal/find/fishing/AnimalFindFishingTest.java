package com.obmebex.lms.course.animal.find.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obmebex.lms.course.animal.find.fishing.entity.AnimalFindFishingEntity;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.ui.dialog.finish.UiDialogFinishGame;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimalFindFishingTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Opens stage 3 of lesson a1 (target word "crab") as the map's way point does. */
    private AnimalFindFishingWorld launch() {
        app = AppRunner.start();
        return app.launchStage("a1", 2);
    }

    /** Taps a swimming fish on screen a little ahead of its centre, when no other fish is as near. */
    private void tapFish(AnimalFindFishingWorld world, AnimalFindFishingEntity fish) {
        float[] at = new float[2];
        app.waitUntil(() -> {
            if (fish.getVisibility() != 0 || fish.getUserData() == null || !world.isTouchEnabled() || world.fishingLine.getStatus() != 0) {
                return false;
            }
            at[0] = fish.getCenterX() + 35 * ((AnimalFindFishingWorld.SwimParams) fish.getUserData()).direction;
            at[1] = fish.getCenterY();
            boolean clear = at[0] > 60 && at[0] < world.getScreenWidth() - 60;
            for (AnimalFindFishingEntity other : world.fishes) {
                clear &= other == fish || Math.abs(other.getCenterY() - at[1]) >= 80 || Math.abs(other.getCenterX() - fish.getCenterX()) >= 25;
            }
            return clear;
        });
        app.tap(at[0], at[1]);
    }

    @Test
    public void fourCatchesOfTheTargetEndTheStageAndAMissLowersTheScore() {
        AnimalFindFishingWorld world = launch();
        assertEquals("crab", world.targetFish.getWord());

        // A wrong move: the hook dragged from the rod tip to open water below the fish.
        float[] rod = app.onGame(() -> new float[]{world.hookPositionA.x, world.hookPositionA.y});
        app.drag(rod[0], rod[1] + 10, 300, 150);
        app.waitUntil(() -> world.incorrectWeight == 1 && world.isTouchEnabled());
        assertEquals(0, (int) app.onGame(() -> world.round));

        for (int round = 0; round < AnimalFindFishingWorld.ROUNDS_TO_WIN; round++) {
            tapFish(world, world.targetFish);
            final int caught = round + 1;
            app.waitUntil(() -> world.correctWeight == caught);
            if (caught < AnimalFindFishingWorld.ROUNDS_TO_WIN) {
                // The round's board icon lights once the fish is pulled up, and the next round starts.
                final int icon = round;
                app.waitUntil(() -> world.boardIcons[icon].getLevel() == 2 && world.round == caught);
            }
        }

        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a1") == 3);
        assertEquals(80, progress.getStageScore("a1", "2"));
        app.waitUntil(() -> UiDialogFinishGame.getInstance().getWorld() != null);
    }

    @Test
    public void aFishOfAnotherWordIsSpookedAndDoesNotCount() {
        AnimalFindFishingWorld world = launch();
        AnimalFindFishingEntity other = world.fishes[0] != world.targetFish ? world.fishes[0] : world.fishes[1];
        assertNotEquals("crab", other.getWord());

        tapFish(world, other);
        app.waitUntil(() -> world.incorrectWeight == 1);
        assertEquals(1, other.getStatus());
        assertEquals(0f, world.correctWeight, 0);
        assertEquals(0, world.round);
        assertEquals(1, world.boardIcons[0].getLevel());
        // It flees, then swims on and can be hooked again.
        app.waitUntil(() -> other.getStatus() == 0);
    }
}
