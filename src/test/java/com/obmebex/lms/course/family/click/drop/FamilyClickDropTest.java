package com.obmebex.lms.course.family.click.drop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.obmebex.lms.course.family.FamilyGames;
import com.obmebex.lms.course.family.click.drop.controller.ShadowDropController;
import com.obmebex.lms.course.family.click.drop.shadow.ShadowItemSet;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyClickDropTest {

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /** Taps each set as often as it has shadows, or the first once more; waits for the next round. */
    private void play(ShadowDropController side, int extra, int score) {
        app.waitUntil(() -> !side.isTransitioning());
        ShadowItemSet[] sets = side.getSets();
        for (int i = 0; i < (extra > 0 ? 1 : 3); i++) {
            for (int n = sets[i].getMaxCount() + extra; n > 0; n--) {
                FamilyGames.tap(app, sets[i].getPlaceholder());
            }
        }
        app.waitUntil(() -> side.getSets() != sets || side.getScore() == 10);
        assertEquals(score, side.getScore());
    }

    @Test
    public void aSkippedIntroThenTheFirstToTenPointsWins() {
        app = AppRunner.start();
        FamilyClickDropWorld world = FamilyGames.open(app, "a1", FamilyClickDropGame.getInstance());
        assertEquals("[apple, ball, cat]", java.util.Arrays.toString(world.words));
        // The skip button ends the intro at once, so the prompts never schedule the start.
        FamilyGames.tap(app, world.findEntity("skip"));
        FamilyGames.start(app, world);
        assertNull(FamilyGames.field(world, "autoStartTask"));

        ShadowDropController parent = FamilyGames.field(world, "parentContainer");
        ShadowDropController child = FamilyGames.field(world, "childContainer");
        // One item too many on a set is wrong: no point, a new round.
        ShadowItemSet[] first = child.getSets();
        play(child, 1, 0);
        assertNotSame(first, child.getSets());
        play(child, 0, 1);
        for (int score = 1; score <= 10; score++) {
            play(parent, 0, score);
        }
        FamilyGames.assertParentWon(app, world);
        assertEquals(1, child.getScore());
    }
}
