package com.obmebex.lms.course.letter.find.stocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LetterFindStockingTest {

    private static final int STAGE = 8;

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /** Indexes of the socks whose item is (or is not) one of the answers. */
    private List<Integer> socks(LetterFindStockingWorld world, boolean answer) {
        return app.onGame(() -> {
            List<Integer> found = new ArrayList<>();
            for (int i = 0; i < world.socks.length; i++) {
                String name = world.getItem().getItems()[i].Name;
                if (name.startsWith("a") == answer) {
                    found.add(i);
                }
            }
            return found;
        });
    }

    private void tapSock(LetterFindStockingWorld world, int i) {
        Vector2 centre = app.onGame(() -> world.socks[i].getCenterPosition());
        app.tap(centre.x, centre.y);
    }

    @Test
    public void tappingTheFourSocksOfTheLetterFillsTheCardsAndFinishesTheStage() {
        app = AppRunner.start();
        LetterFindStockingWorld world = LetterStages.launch(app, STAGE);
        List<Integer> answers = socks(world, true);
        assertEquals(4, answers.size());

        // The idle hint taps the first sock of the letter.
        Vector2 hint = LetterStages.idleHint(app, world);
        Vector2 first = app.onGame(() -> world.socks[answers.get(0)].getPosition());
        assertTrue(hint.x > first.x && hint.x < first.x + 2 * world.socks[0].getWidth());

        // A sock of another letter is a miss: it shakes, then takes taps again; no card comes.
        int wrong = socks(world, false).get(0);
        tapSock(world, wrong);
        app.waitUntil(() -> world.socks[wrong].isTouchable());
        assertEquals(1f, app.onGame(world::getIncorrectWeight), 0f);
        assertEquals(0, world.cardIndex);

        // A right sock counts once, however often it is tapped.
        tapSock(world, answers.get(0));
        tapSock(world, answers.get(0));
        assertEquals(1f, app.onGame(world::getCorrectWeight), 0f);
        // Once its card has landed, the idle hint taps the next sock of the letter.
        app.waitUntil(() -> world.correctCount == 1);
        Vector2 second = app.onGame(() -> world.socks[answers.get(1)].getPosition());
        app.waitUntil(() -> world.hintEntity.getX() > second.x && world.hintEntity.getX() < second.x + 2 * world.socks[0].getWidth());
        for (int i = 1; i < answers.size(); i++) {
            tapSock(world, answers.get(i));
        }

        LetterStages.waitForFinishDialog(app);
        assertEquals(4, world.correctCount);
        for (int i = 0; i < LetterFindStockingWorld.CARD_COUNT; i++) {
            assertEquals(2, world.cardSlots[i].getLevel());
        }
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        assertEquals(STAGE + 1, progress.getGameProgress("a1"));
        // Four right socks and one wrong one.
        assertEquals(80, progress.getStageScore("a1", String.valueOf(STAGE)));
    }
}
