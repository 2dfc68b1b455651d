/*
 * Plays the peek guessing stage, launched as stage 12 through the shared GuessStage base, with
 * real touches. The choice helper waits until a round's choices are faded in and touchable, then
 * returns one whose name does or does not match that round's game argument. The test picks a wrong
 * choice and checks that it returns home and counts one miss. It then checks that the idle hint
 * sits on the right choice, picks the right choices of rounds 0 and 1, and reads the saved score.
 */
package com.obmebex.lms.course.object.guess.peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.course.object.guess.GuessStage;
import com.obmebex.lms.course.object.guess.peek.entity.ObjectGuessPeekEntity;

import org.junit.Test;

public class ObjectGuessPeekTest extends GuessStage {

    /** Waits for round {@code r}'s choices; gives the first right (or wrong) one. */
    private ObjectGuessPeekEntity choice(ObjectGuessPeekWorld world, int r, boolean right) {
        // The wait needs the round number, touch to be enabled and choice index 2 to be at full
        // alpha, so each round must have at least three choices.
        app.waitUntil(() -> world.round == r && world.isTouchEnabled() && world.choiceEntities[2].getAlpha() == 1);
        return app.onGame(() -> {
            for (ObjectGuessPeekEntity c : world.choiceEntities) {
                // Comparing the name match against right lets one loop find either kind: with
                // right false it returns the first choice whose name differs from the round's
                // argument. If no choice qualifies, null is returned.
                if (c.getName().equals(world.getGame().getArguments()[r]) == right) {
                    return c;
                }
            }
            return null;
        });
    }

    @Test
    public void eachPeekingPictureIsGuessedByDraggingItsChoiceAndAWrongOneGoesBack() {
        ObjectGuessPeekWorld world = launch(12);
        ObjectGuessPeekEntity wrong = choice(world, 0, false);
        Vector2 home = app.onGame(wrong::getPosition);
        pickUp(wrong);
        // The position is compared only once the wrong choice is back at status 0 and touch is on
        // again, with a tolerance of one unit.
        app.waitUntil(() -> wrong.getStatus() == 0 && world.isTouchEnabled());
        assertTrue(app.onGame(() -> wrong.getPosition().epsilonEquals(home, 1)));
        // One wrong pick adds an incorrect weight of exactly 1.
        assertEquals(1f, app.onGame(world::getIncorrectWeight), 0f);

        // An idle child is shown the right choice; dragging it reveals the picture, then round 2.
        ObjectGuessPeekEntity right = choice(world, 0, true);
        // The idle hint's point must equal the centre of the right choice.
        assertEquals(app.onGame(right::getCenterPosition), LetterStages.idleHint(app, world));
        pickUp(right);
        assertEquals(0, (int) app.onGame(world.check::getVisibility));
        pickUp(choice(world, 1, true));
        // Two right picks against one wrong give 2/3, which is saved as the whole number 66.
        assertEquals(66, savedScore(12));
    }
}
