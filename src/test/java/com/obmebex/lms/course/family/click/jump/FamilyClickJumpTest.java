/*
 * Plays the family jump game for both sides by tapping their picture buttons. It checks a wrong
 * picture, a win by climbing every stair, and leaving through the back button.
 * AndroidApplication.musicSeconds is raised to 30 so the intro prompts play long enough to be
 * tapped, and is lowered again after the first tap. stopApp resets it to 0.2 so later tests start
 * from the short value. Private controllers and audio are read with FamilyGames.field.
 */
package com.obmebex.lms.course.family.click.jump;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lms.course.family.FamilyGames;
import com.obmebex.lms.course.family.click.jump.entity.FamilyClickJumpBlock;
import com.obmebex.lms.course.family.click.jump.level.FamilyClickJumpLevel;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyClickJumpTest {

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
        // Runs after every test, including one that fails while the value is still 30.
        AndroidApplication.musicSeconds = 0.2f;
    }

    /** Taps the side's button with that picture, or another. */
    private void press(FamilyClickJumpLevel side, String name, boolean matching) {
        // Taps the first button whose name equals name when matching is true, or the first that
        // differs when it is false; if none qualifies, nothing is tapped.
        for (SpineAnimationEntity button : side.getButtons()) {
            if (button.getName().equals(name) == matching) {
                FamilyGames.tap(app, button);
                return;
            }
        }
    }

    @Test
    public void aWrongPictureFallsBackAndTheLastStairWins() {
        app = AppRunner.start();
        // Set before launch, so the intro prompts last long enough to be caught playing.
        AndroidApplication.musicSeconds = 30;
        FamilyClickJumpWorld world = FamilyGames.launch(app, "family.click.jump", "apple", "ball", "cat");
        // A tap during each long intro prompt stops it and goes on to the next step.
        AudioFile prepare = FamilyGames.field(world, "preparePrompt");
        AudioFile ready = FamilyGames.field(world, "readyPrompt");
        // (A tap in a corner, away from the skip button.)
        app.waitUntil(prepare::isPlaying);
        // Stopping the prepare prompt moves the intro on, which the next wait detects as the ready
        // prompt playing.
        app.tap(1200, 100);
        app.waitUntil(ready::isPlaying);
        // Lowered before the second tap so the sounds after it are short again.
        AndroidApplication.musicSeconds = 0.2f;
        app.tap(1200, 100);
        FamilyGames.start(app, world);
        FamilyClickJumpLevel parent = FamilyGames.field(world, "parentController");
        FamilyClickJumpLevel child = FamilyGames.field(world, "childController");
        FamilyClickJumpBlock[] blocks = parent.getBlocks();
        // Waits until block 19 is shown and no longer tweened, so block 0's position can be
        // recorded once the stairs have settled.
        app.waitUntil(() -> blocks[19].getVisibility() == 0 && !world.getTweenManager().containsTarget(blocks[19]));
        // Used after the fall to confirm the stairs are back in place.
        Vector2 first = app.onGame(blocks[0]::getPosition);

        // A wrong picture: the boy falls, the buttons stop, the stairs come back.
        press(parent, blocks[0].getName(), false);
        app.waitUntil(() -> !parent.getButtons()[0].isTouchable());
        // During the fall the buttons turn untouchable. They become touchable again only with
        // block 0 back within 0.5 of its first position.
        app.waitUntil(() -> parent.getButtons()[0].isTouchable() && blocks[0].getPosition().epsilonEquals(first, 0.5f));

        // One right press for the child, so its side has moved but still loses.
        press(child, child.getBlocks()[0].getName(), true);
        // Pressing each block's picture in order climbs every stair; the last press gives the
        // parent the win.
        for (FamilyClickJumpBlock block : blocks) {
            press(parent, block.getName(), true);
        }
        FamilyGames.assertParentWon(app, world);
        // Touch stays off once the game has a winner.
        assertFalse(app.onGame(world::isTouchEnabled));
    }

    @Test
    public void aBackButtonLeavesTheGame() {
        app = AppRunner.start();
        FamilyClickJumpWorld world = FamilyGames.launch(app, "family.click.jump", "apple", "ball", "cat");
        // Finds the back entity by name in the UI layer; get() throws if there is no such entity.
        Entity back = app.onGame(() -> world.getUiLayer().getEntities().stream()
                .filter(e -> "back".equals(e.getName())).findFirst().get());
        AudioFile bgm = FamilyGames.field(world, "bgm");
        // The music is already playing after launch, so the later check shows that leaving stopped
        // it.
        assertTrue(app.onGame(bgm::isPlaying));
        FamilyGames.tap(app, back);
        app.waitForScreen(UiLessonGame.getInstance());
        // The game's looping music ends with the game.
        assertFalse(app.onGame(bgm::isPlaying));
    }
}
