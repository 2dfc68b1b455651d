/*
 * Tests stage index 11 of a2, where each question's answer must be picked among choiceEntities.
 * The tap helper waits until the current answer is set and the third choice is fully shown, then
 * taps the first choice whose name matches the answer, or the first that does not. One wrong tap
 * on "apple" must leave questionIndex at 0. A right tap then moves on to "ant" and centres the
 * check mark on the tapped choice. Two right taps and one miss give a saved 66.
 */
package com.obmebex.lms.course.object.guess.flashlight;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.course.object.guess.GuessStage;

import org.junit.Test;

public class ObjectGuessFlashlightTest extends GuessStage {

    /** Waits for the choices of answer {@code answer}, then taps the first right (or wrong) one. */
    private SpriteEntity tap(ObjectGuessFlashlightWorld world, String answer, boolean right) {
        // The third choice at full alpha is the sign that all choices are ready to tap.
        app.waitUntil(() -> answer.equals(world.currentAnswer) && world.choiceEntities[2].getAlpha() == 1);
        SpriteEntity choice = app.onGame(() -> {
            for (SpriteEntity c : world.choiceEntities) {
                // Comparing the match with right selects either the answer itself or the first
                // choice that is not it.
                if (c.getName().equals(answer) == right) {
                    return c;
                }
            }
            return null;
        });
        Vector2 at = app.onGame(choice::getCenterPosition);
        app.tap(at.x, at.y);
        return choice;
    }

    @Test
    public void theLitPictureIsGuessedByTappingItsChoiceAndAWrongTapIsAMiss() {
        ObjectGuessFlashlightWorld world = launch(11);
        tap(world, "apple", false);
        // A single miss gives an incorrect weight of exactly 1 and leaves the question unchanged.
        assertEquals(1f, app.onGame(world::getIncorrectWeight), 0f);
        assertEquals(0, (int) app.onGame(() -> world.questionIndex));
        // The flashlight has switched on and lights the picture.
        assertEquals(0, (int) app.onGame(() -> world.pictureEntity.getVisibility() + world.lightEntity.getVisibility()));

        SpriteEntity right = tap(world, "apple", true);
        assertEquals(1, (int) app.onGame(() -> world.questionIndex));
        assertEquals(0, (int) app.onGame(() -> world.checkMark.getVisibility()));
        // The check mark is centred on the choice just tapped.
        assertEquals(app.onGame(right::getCenterPosition), app.onGame(world.checkMark::getCenterPosition));

        tap(world, "ant", true);
        // Two right taps and one wrong: 2 / 3.
        assertEquals(66, savedScore(11));
    }
}
