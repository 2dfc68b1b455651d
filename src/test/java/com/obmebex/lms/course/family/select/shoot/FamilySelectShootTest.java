/*
 * Plays lesson a2's family shoot game, opened through the map's family button, for both sides. It
 * checks that a wrong board scores nothing and that the parent wins with five hits. shoot waits
 * for a side's boards to settle, taps one chosen by whether its name matches the current item,
 * waits for the effect and returns the new score.
 */
package com.obmebex.lms.course.family.select.shoot;

import static org.junit.Assert.assertEquals;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.course.family.FamilyGames;
import com.obmebex.lms.course.family.select.shoot.container.FamilySelectShootContainer;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilySelectShootTest {

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /** Taps the board that matches the plane's shadow (or another); gives the side's score after. */
    private int shoot(FamilySelectShootWorld world, FamilySelectShootContainer side, boolean match) {
        // Every board must be visible, touchable and free of tweens before one is chosen.
        app.waitUntil(() -> {
            for (SpriteEntity board : side.getBoards()) {
                if (board.getVisibility() != 0 || !board.isTouchable() || world.getTweenManager().containsTarget(board)) {
                    return false;
                }
            }
            return true;
        });
        int before = side.getScore();
        SpriteEntity tapped = null;
        // Keeps the last board whose name matches the current item, or the last that differs when
        // match is false.
        for (SpriteEntity board : side.getBoards()) {
            if (board.getName().equals(side.getCurrentItem()) == match) {
                tapped = board;
            }
        }
        SpriteEntity board = tapped;
        float angle = board.getRotation();
        FamilyGames.tap(app, board);
        // A wrong board only wobbles; the right one flies to the wing and the plane fires.
        app.waitUntil(() -> match ? side.getScore() > before : board.getRotation() != angle);
        return side.getScore();
    }

    @Test
    public void aWrongBoardDoesNotShootAndFiveHitsWin() {
        app = AppRunner.start();
        FamilySelectShootWorld world = FamilyGames.open(app, "a2", FamilySelectShootGame.getInstance());
        FamilyGames.start(app, world);
        FamilySelectShootContainer parent = FamilyGames.field(world, "parentContainer");
        FamilySelectShootContainer child = FamilyGames.field(world, "childContainer");

        // The child's wrong tap gives 0; its right tap then gives 1.
        assertEquals(0, shoot(world, child, false));
        assertEquals(1, shoot(world, child, true));
        // Five parent hits, each raising the parent's score by one from 1 to 5.
        for (int hits = 1; hits <= 5; hits++) {
            assertEquals(hits, shoot(world, parent, true));
        }
        FamilyGames.assertParentWon(app, world);
        // The child's single point is unchanged by the parent's win.
        assertEquals(1, child.getScore());
    }
}
