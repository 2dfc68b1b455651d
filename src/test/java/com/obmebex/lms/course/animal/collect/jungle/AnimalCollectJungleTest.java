/*
 * Drives stage 2 of lesson a1 in the running app under Robolectric. The first test drags each
 * jungle animal and checks its icon, its visibility and the world's index, then the saved
 * progress, the score and the finish dialog. A second test checks where the idle hint is placed.
 */
package com.obmebex.lms.course.animal.collect.jungle;

import static org.junit.Assert.assertEquals;

import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.ui.dialog.finish.UiDialogFinishGame;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimalCollectJungleTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Opens stage 2 of lesson a1 as the map's way point does. */
    private AnimalCollectJungleWorld launch() {
        app = AppRunner.start();
        return app.launchStage("a1", 1);
    }

    @Test
    public void eachDroppedAnimalSettlesOnItsIconAndTheSeventhEndsTheStage() {
        AnimalCollectJungleWorld world = launch();
        for (int i = 0; i < AnimalCollectJungleWorld.ANIMAL_COUNT; i++) {
            final int index = i;
            float[] at = app.onGame(() -> new float[]{world.animals[index].getCenterX(), world.animals[index].getCenterY()});
            // Dropped anywhere (here just above where it stood), the animal still flies to its icon.
            app.drag(at[0], at[1], at[0] + 40, at[1] + 80);
            app.waitUntil(() -> world.icons[index].getLevel() == 2);
            assertEquals(1, (int) app.onGame(() -> world.animals[index].getVisibility()));
            // currentIndex stops at 6: after the seventh drop, index 6 gives min(7, 6) = 6, not 7.
            assertEquals(Math.min(index + 1, 6), (int) app.onGame(() -> world.currentIndex));
        }

        ProgressData progress = UserDataManager.getInstance().getProgressData();
        // The test waits until the lesson's game progress reaches 2 before it reads the stage
        // score.
        app.waitUntil(() -> progress.getGameProgress("a1") == 2);
        // Nothing here is a wrong move, so the stage scores full marks.
        assertEquals(100, progress.getStageScore("a1", "1"));
        // The finish dialog counts as shown once its world exists.
        app.waitUntil(() -> UiDialogFinishGame.getInstance().getWorld() != null);
    }

    @Test
    public void anIdlePlayerIsShownTheFirstAnimal() {
        AnimalCollectJungleWorld world = launch();
        // Waits until the hint entity's visibility is 0, then expects it at the center of the
        // first animal, which has not been dropped yet.
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        assertEquals(app.onGame(() -> world.animals[0].getCenterPosition()), app.onGame(() -> world.hintEntity.getPosition()));
    }
}
