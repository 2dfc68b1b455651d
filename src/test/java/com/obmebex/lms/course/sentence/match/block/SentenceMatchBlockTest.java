package com.obmebex.lms.course.sentence.match.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.course.sentence.match.block.entity.SentenceMatchBlockEntity;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SentenceMatchBlockTest {

    /** Stage of lesson a1 whose type is sentence.match.block (sentences "the-cat" and "a-dog"). */
    private static final int STAGE = 16;

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /** Waits until the blocks of a sentence have scattered to their away points and take touches. */
    private static SentenceMatchBlockWorld ready(AppRunner app, SentenceMatchBlockWorld world, int sentence) {
        app.waitUntil(() -> {
            if (world.sentenceIndex != sentence || world.blocks == null || !world.isTouchEnabled()) {
                return false;
            }
            for (SentenceMatchBlockEntity block : world.blocks) {
                if (block.getStatus() != 0 || !block.getPosition().epsilonEquals(block.getTargetPosition(), 0.5f)) {
                    return false;
                }
            }
            return true;
        });
        return world;
    }

    /** Drags block i onto frame j, and waits until it has settled or gone back. */
    private static void drop(AppRunner app, SentenceMatchBlockWorld world, int i, int j) {
        Vector2 from = app.onGame(() -> world.blocks[i].getCenterPosition());
        Vector2 to = app.onGame(() -> world.frames[j].getCenterPosition());
        app.drag(from.x, from.y, to.x, to.y);
        app.waitUntil(() -> world.blocks[i].getStatus() == 0 || world.blocks[i].getStatus() == 4);
    }

    /** Plays the stage, the lesson's last, to its end with one slip, as a user does. */
    public static SentenceMatchBlockWorld playWithOneSlip(AppRunner app) {
        SentenceMatchBlockWorld world = ready(app, LetterStages.launch(app, STAGE), 0);
        // "the" dropped on the picture of "cat": a miss, and the block goes back.
        Vector2 away = app.onGame(() -> world.blocks[0].getPosition());
        drop(app, world, 0, 1);
        assertEquals(1f, app.onGame(() -> world.getIncorrectWeight()), 0f);
        assertTrue(app.onGame(() -> world.blocks[0].getPosition().epsilonEquals(away, 0.5f)));

        for (int sentence = 0; sentence < 2; sentence++) {
            ready(app, world, sentence);
            drop(app, world, 0, 0);
            drop(app, world, 1, 1);
            // The words play one by one, each block jumping as its word is said.
            app.waitUntil(() -> world.blocks[1].getY() < world.frames[1].getY());
        }
        LetterStages.waitForFinishDialog(app);
        return world;
    }

    @Test
    public void placingEveryWordOnItsPicturePlaysTheSentencesAndSavesTheScore() {
        app = AppRunner.start();
        SentenceMatchBlockWorld world = playWithOneSlip(app);
        // The last word sits on its picture.
        assertEquals("dog", app.onGame(() -> world.blocks[1].getWord()));
        app.waitUntil(() -> world.blocks[1].getPosition().epsilonEquals(world.frames[1].getPosition(), 0.5f));
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        assertEquals(STAGE + 1, progress.getGameProgress("a1"));
        // Four words placed and one slip.
        assertEquals(80, progress.getStageScore("a1", String.valueOf(STAGE)));
    }

    @Test
    public void idleDragHintLeadsTheFirstBlockToItsFrameAndADropOffTheFramesCountsNothing() {
        app = AppRunner.start();
        SentenceMatchBlockWorld world = ready(app, LetterStages.launch(app, STAGE), 0);
        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(10f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        assertEquals(app.onGame(() -> world.blocks[0].getCenterPosition()), app.onGame(() -> world.hintEntity.getPosition()));
        Vector2 frame = app.onGame(() -> world.frames[0].getCenterPosition());
        app.waitUntil(() -> world.hintEntity.getPosition().epsilonEquals(frame, 0.5f));

        Vector2 from = app.onGame(() -> world.blocks[0].getCenterPosition());
        app.drag(from.x, from.y, from.x + 100, from.y);
        app.waitUntil(() -> world.blocks[0].getStatus() == 0);
        assertEquals(0f, app.onGame(() -> world.getCorrectWeight() + world.getIncorrectWeight()), 0f);
    }

    @Test
    public void aSentenceOfSixWordsShowsItsFirstRowAboveItsSecond() {
        app = AppRunner.start();
        SentenceMatchBlockWorld world = ready(app, app.launchStage("a1", STAGE, "the-cat-a-dog-the-cat"), 0);
        // Five words on the first row, the sixth on the second, below it.
        float first = app.onGame(() -> world.frames[0].getY());
        float second = app.onGame(() -> world.frames[5].getY());
        assertTrue(app.screenY(first) < app.screenY(second));
    }
}
