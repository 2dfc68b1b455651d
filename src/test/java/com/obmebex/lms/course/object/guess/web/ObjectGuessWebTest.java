/*
 * Plays the web guessing stage, launched as stage 16, over three rounds. The choice helper waits
 * for a round's choices, checks that the round's web is still the blank one and that it is shown,
 * and then returns a right or wrong choice. To find it, the helper matches the game argument
 * against that round's slice of item infos. The test counts a wrong pick as a miss that does not
 * advance the round, then picks each round's right choice and checks the score.
 */
package com.obmebex.lms.course.object.guess.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obmebex.lms.course.object.guess.GuessStage;
import com.obmebex.lms.course.object.guess.web.entity.ObjectGuessWebEntity;

import org.junit.Test;

public class ObjectGuessWebTest extends GuessStage {

    /** Waits for the web and choices of round {@code r}; gives the first right (or wrong) choice. */
    private ObjectGuessWebEntity choice(ObjectGuessWebWorld world, int r, boolean right) {
        // Choice index 2 can still be null while the round is being built, so it is null-checked
        // before its alpha is read.
        app.waitUntil(() -> world.round == r && world.isTouchEnabled() && world.choiceEntities[2] != null && world.choiceEntities[2].getAlpha() == 1);
        // While choosing, the current round's web entry must be the very same object as webBlank.
        assertSame(app.onGame(() -> world.webs[r]), app.onGame(() -> world.webBlank));
        assertEquals(0, (int) app.onGame(world.webBlank::getVisibility));
        return app.onGame(() -> {
            for (int i = 0; i < 3; i++) {
                // Round r reads items r*3 up to r*3+3, so round 1 uses items 3 to 5. Index i of
                // that slice is taken to be choiceEntities[i], so both lists must be in the same
                // order.
                if (world.getItem().getItemInfos(r * 3, r * 3 + 3)[i].Name.equals(world.getGame().getArguments()[r]) == right) {
                    return world.choiceEntities[i];
                }
            }
            return null;
        });
    }

    @Test
    public void threeWebsAreGuessedByDraggingTheRightChoiceAndAWrongOneIsAMiss() {
        ObjectGuessWebWorld world = launch(16);
        ObjectGuessWebEntity wrong = choice(world, 0, false);
        pickUp(wrong);
        app.waitUntil(() -> wrong.getStatus() == 0 && world.isTouchEnabled());
        assertEquals(1f, app.onGame(world::getIncorrectWeight), 0f);
        // A miss leaves the round at 0.
        assertEquals(0, (int) app.onGame(() -> world.round));

        // Rounds 0, 1 and 2 are each solved with one right pick, so there are no further misses.
        for (int r = 0; r < 3; r++) {
            pickUp(choice(world, r, true));
        }
        // Three right drags and one wrong: 3 / 4.
        assertEquals(75, savedScore(16));
    }
}
