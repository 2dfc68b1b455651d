/*
 * Plays stage 10 of lesson a1, where the three bubbles of a letter are dragged onto three puzzle
 * pieces. The helpers wait for a round to be ready, drag a bubble to a piece, and solve a whole
 * round in A, B, C order, waiting after each drop until solvedCount rises. The test checks the
 * idle hint and one wrong drop, solves the round of "a", waits for "b", solves it and ends on the
 * finish dialog and saved score.
 */
package com.obmebex.lms.course.letter.puzzle.whale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.course.letter.puzzle.whale.entity.LetterPuzzleWhaleEntity;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterPuzzleWhaleTest {

    private static final int STAGE = 10;

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /** Waits until the round of a letter has swum in and takes input. */
    private void waitForRound(LetterPuzzleWhaleWorld world, String letter) {
        // A round counts as ready only when the letter matches, a whale exists, nothing is solved
        // yet and no tween still animates allEntities, so drags never hit entities that are still
        // moving.
        app.waitUntil(() -> letter.equals(world.currentLetter) && world.whale != null && world.solvedCount == 0
                && !world.getTweenManager().containsTarget(world.allEntities));
    }

    private void drag(LetterPuzzleWhaleEntity bubble, SpriteEntity piece) {
        LetterStages.drag(app, app.onGame(bubble::getCenterPosition), app.onGame(piece::getCenterPosition));
    }

    /** Drags the three bubbles of the round onto their puzzle pieces. */
    private void solve(LetterPuzzleWhaleWorld world) {
        // Bubbles and pieces line up by index, so bubbleA belongs on puzzleA, bubbleB on puzzleB
        // and bubbleC on puzzleC.
        LetterPuzzleWhaleEntity[] bubbles = {world.bubbleA, world.bubbleB, world.bubbleC};
        SpriteEntity[] pieces = {world.puzzleA, world.puzzleB, world.puzzleC};
        for (int i = 0; i < 3; i++) {
            drag(bubbles[i], pieces[i]);
            int solved = i + 1;
            // Waiting for the count to reach i + 1 keeps the next drag from starting before this
            // one is handled.
            app.waitUntil(() -> world.solvedCount == solved);
            // A placed bubble is expected to sit on its piece's position within one unit.
            assertTrue(app.onGame(() -> bubbles[solved - 1].getPosition().epsilonEquals(pieces[solved - 1].getPosition(), 1)));
        }
    }

    @Test
    public void bubblesOnTheirPiecesCompleteEachLetterAndTheLastFinishesTheStage() {
        app = AppRunner.start();
        LetterPuzzleWhaleWorld world = LetterStages.launch(app, STAGE);
        waitForRound(world, "a");

        // The idle hint drags the first bubble to its piece.
        Vector2 hint = LetterStages.idleHint(app, world);
        // The hint starts within one unit of bubbleA's centre, the first bubble of the round.
        assertTrue(hint.epsilonEquals(app.onGame(world.bubbleA::getCenterPosition), 1));

        // A bubble dropped on another piece is a miss and goes back.
        LetterPuzzleWhaleEntity bubble = world.bubbleA;
        Vector2 start = app.onGame(bubble::getPosition);
        // bubbleA onto puzzleC is the wrong drop.
        drag(bubble, world.puzzleC);
        // Status 0 is the bubble at rest after going back.
        app.waitUntil(() -> bubble.getStatus() == 0);
        assertTrue(app.onGame(() -> bubble.getPosition().epsilonEquals(start, 1)));
        assertEquals(1f, app.onGame(world::getIncorrectWeight), 0f);
        assertEquals(0, world.solvedCount);

        // Three placed bubbles show the letter's picture, then the next letter swims in.
        solve(world);
        // The picture is compared by identity with the region named "picture" in the English
        // asset.
        assertTrue(app.onGame(() -> world.letterPicture.getTextureRegion() == world.getEnglishAsset().getTextureRegion("picture")));
        // The solved round's bubbles are taken out of the world before the next letter.
        assertFalse(app.onGame(() -> world.getAllEntities().contains(world.bubbleA)));
        waitForRound(world, "b");
        // letterIndex counts from 0, so 1 is the second letter.
        assertEquals(1, world.letterIndex);
        solve(world);

        // Two rounds of three give the six right drops in the score below.
        LetterStages.waitForFinishDialog(app);
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        assertEquals(STAGE + 1, progress.getGameProgress("a1"));
        // Six right drops and one wrong: 6 / 7.
        assertEquals(85, progress.getStageScore("a1", String.valueOf(STAGE)));
    }
}
