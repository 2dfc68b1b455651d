/*
 * Tests the three buttons of the finish dialog that appears after the first stage of a1.
 * finishFirstStage starts the app, plays the stage with three right posts and waits for the
 * dialog's map button to take touches. The tests then tap map, again or next and check the screen
 * that follows. Every test sets app through finishFirstStage, which is why stopApp does no null
 * check.
 */
package com.obmebex.lms.course.ui.dialog.finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lms.course.animal.find.post.AnimalFindPostGame;
import com.obmebex.lms.course.animal.find.post.AnimalFindPostTest;
import com.obmebex.lms.course.animal.find.post.AnimalFindPostWorld;
import com.obmebex.lms.course.stage.LessonManager;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorGame;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorWorld;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishDialogTest {

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /** Plays the first stage of a1 to its end and waits for the finish dialog's buttons. */
    private UiDialogFinishWorld finishFirstStage() {
        app = AppRunner.start();
        // The first stage is ended by three right posts.
        AnimalFindPostWorld world = AnimalFindPostTest.playFirstStage(app);
        for (int i = 0; i < 3; i++) {
            AnimalFindPostTest.post(app, world, true);
        }
        UiDialogFinishGame dialog = UiDialogFinishGame.getInstance();
        // The map button taking touches is used as the sign that the dialog is ready.
        app.waitUntil(() -> GameManager.getInstance().getGames().contains(dialog) && dialog.getWorld() != null
                && dialog.getWorld().mapButton.isTouchable());
        return dialog.getWorld();
    }

    private void tap(Entity button) {
        Vector2 center = app.onGame(() -> button.getCenterPosition());
        app.tap(center.x, center.y);
    }

    @Test
    public void mapReturnsToTheLessonMapWithTheNextStageOpen() {
        UiDialogFinishWorld dialog = finishFirstStage();
        tap(dialog.mapButton);
        UiMapOutdoorWorld map = app.waitForScreen(UiMapOutdoorGame.getInstance());
        // The map opens with stage index 1 unlocked, the one after the stage just played.
        assertEquals(1, (int) app.onGame(() -> map.unlockedStageIndex));
        assertFalse(app.onGame(() -> GameManager.getInstance().getGames().contains(UiDialogFinishGame.getInstance())));
    }

    @Test
    public void againPlaysTheStageFromItsStart() {
        UiDialogFinishWorld dialog = finishFirstStage();
        AnimalFindPostWorld played = app.onGame(() -> AnimalFindPostGame.getInstance().getWorld());
        tap(dialog.againButton);
        // A rebuilt stage is detected by its world no longer being the old one, with the game
        // manager not busy.
        app.waitUntil(() -> AnimalFindPostGame.getInstance().getWorld() != played
                && AnimalFindPostGame.getInstance().getWorld() != null && !GameManager.getInstance().isBusy());
        // The new world starts at index 0 and is not finished.
        assertEquals(0, (int) app.onGame(() -> AnimalFindPostGame.getInstance().getWorld().index));
        assertFalse(app.onGame(() -> AnimalFindPostGame.getInstance().isFinished()));
    }

    @Test
    public void nextStartsTheNextStageThatHasAGame() {
        UiDialogFinishWorld dialog = finishFirstStage();
        boolean hasNext = app.onGame(() -> LessonManager.getInstance().hasNextGame());
        // The next button is visible (0) only when the lesson has a next game; without one it
        // stays at 1 and nothing is tapped.
        app.waitUntil(() -> dialog.nextButton.getVisibility() == (hasNext ? 0 : 1));
        if (hasNext) {
            tap(dialog.nextButton);
            app.waitUntil(() -> GameManager.getInstance().getCurrentGame() != AnimalFindPostGame.getInstance()
                    && !GameManager.getInstance().isBusy());
            // Tapping next starts another stage, not the lesson map.
            assertNotSame(UiMapOutdoorGame.getInstance(), app.onGame(() -> GameManager.getInstance().getCurrentGame()));
        }
    }
}
