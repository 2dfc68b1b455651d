/*
 * Drives the lesson screen's word list: a letter board dialog whose cards open a word card dialog
 * for one letter. Helpers find entities by name or type in a dialog's world, tap an entity's
 * centre, and wait until a dialog is on the game stack with the manager idle. dayTitles and words
 * turn the word card world into sorted maps that can be compared as strings. The first test checks
 * which cards and words are open, one word's audio request and closing. The second buys letter b
 * on the stub server, reopens the board and checks that b now opens fully.
 */
package com.obmebex.lms.course.ui.dialog.letterboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lms.course.ui.dialog.letterboard.entity.UiDialogLetterboardEntity;
import com.obmebex.lms.course.ui.dialog.wordcard.UiDialogWordcardGame;
import com.obmebex.lms.course.ui.dialog.wordcard.entity.UiDialogWordcardCancelEntity;
import com.obmebex.lms.course.ui.dialog.wordcard.entity.UiDialogWordcardWordEntity;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.course.ui.lesson.UiLessonWorld;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.stubs.PaymentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** The word list of the lesson screen: letter board, then the word cards of a letter. */
@RunWith(RobolectricTestRunner.class)
public class UiDialogLetterboardWorldTest {

    /**
     * Set by start. stopApp checks for null so a failed start does not throw again.
     */
    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void wordListShowsTheOpenDaysWordsSpeaksOneAndCloses() {
        start();
        // Both flags are joined into one string so a single game-thread call reads them: card 0
        // takes touches, card 1 does not.
        assertEquals("true false", app.onGame(() -> card(0).isTouchable() + " " + card(1).isTouchable()));
        // The card that cannot be touched is drawn at half alpha.
        assertEquals(0.5f, app.onGame(() -> card(1).getAlpha()), 0);

        openWordCards(0);
        // The word card dialog receives the letter of card 0 as its only argument.
        assertArrayEquals(new String[]{"a"}, UiDialogWordcardGame.getInstance().getArguments());
        // The TreeMap sorts by region name, so the string lists day1 to day6 in order. Only day1
        // is at full alpha.
        assertEquals("{day1=1.0, day2=0.5, day3=0.5, day4=0.5, day5=0.5, day6=0.5}", app.onGame(this::dayTitles).toString());
        // For letter a, ant and apple can be touched and axe cannot.
        assertEquals("{ant=true, apple=true, axe=false}", app.onGame(this::words).toString());

        // The audio may already have been fetched, so the requests are counted before the tap.
        // Afterwards there must be exactly one more.
        int fetched = Collections.frequency(AppRunner.server().getRequests(), "/english/ui/dialog/wordcard/apple.mp3");
        tap(word("apple"));
        assertEquals(fetched + 1, Collections.frequency(AppRunner.server().getRequests(), "/english/ui/dialog/wordcard/apple.mp3"));

        // Cancel closes only the word card dialog, and the letter board stays open beneath it.
        tap(app.onGame(() -> find(UiDialogWordcardGame.getInstance(), UiDialogWordcardCancelEntity.class)));
        app.waitUntil(() -> !GameManager.getInstance().getGames().contains(UiDialogWordcardGame.getInstance()));
        assertTrue(app.onGame(() -> GameManager.getInstance().getGames().contains(UiDialogLetterboardGame.getInstance())));
    }

    @Test
    public void boughtLetterOpensWithItsOwnWordsAfterAnotherLetter() {
        start();
        openWordCards(0);
        tap(app.onGame(() -> find(UiDialogWordcardGame.getInstance(), UiDialogWordcardCancelEntity.class)));
        app.waitUntil(() -> !GameManager.getInstance().getGames().contains(UiDialogWordcardGame.getInstance()));
        // The first ButtonEntity in the letter board's world is tapped, and the board then closes.
        tap(app.onGame(() -> find(UiDialogLetterboardGame.getInstance(), ButtonEntity.class)));
        app.waitUntil(() -> !GameManager.getInstance().getGames().contains(UiDialogLetterboardGame.getInstance()));

        // The purchase is set on the stub server after the board has closed, so that reopening
        // builds it with b bought.
        PaymentServer.setPurchased("english", "b");
        openLetterboard();
        assertTrue(app.onGame(() -> card(1).isTouchable()));
        openWordCards(1);
        assertEquals("{ball=true, bee=true, bus=true}", app.onGame(this::words).toString());
        // No day title is at half alpha for the bought letter.
        assertFalse(app.onGame(this::dayTitles).containsValue(0.5f));
    }

    private void start() {
        app = AppRunner.start();
        UiLessonWorld world = app.waitForScreen(UiLessonGame.getInstance());
        // The lesson screen must take touches before the word-list button is tapped.
        app.waitUntil(world::isTouchEnabled);
        openLetterboard();
    }

    /** Taps the lesson screen's word-list button. */
    private void openLetterboard() {
        UiLessonWorld world = (UiLessonWorld) UiLessonGame.getInstance().getWorld();
        tap(app.onGame(() -> {
            for (Entity entity : world.getAllEntities()) {
                if ("wordlist".equals(entity.getName())) {
                    return entity;
                }
            }
            // When no entity is named wordlist, the assertion error is thrown inside the
            // game-thread call.
            throw new AssertionError("no word-list button");
        }));
        waitShown(UiDialogLetterboardGame.getInstance());
    }

    private void openWordCards(int letterIndex) {
        tap(app.onGame(() -> card(letterIndex)));
        waitShown(UiDialogWordcardGame.getInstance());
        // The cancel entity reaching visibility 0 is used as the sign that the word cards are in
        // place.
        app.waitUntil(() -> find(UiDialogWordcardGame.getInstance(), UiDialogWordcardCancelEntity.class).getVisibility() == 0);
    }

    private void waitShown(JadeGame<?, ?> dialog) {
        // Waiting until the manager is not busy keeps the next tap from landing during a
        // transition.
        app.waitUntil(() -> GameManager.getInstance().getGames().contains(dialog) && !GameManager.getInstance().isBusy());
    }

    /**
     * Cards are named select_ followed by the letter index. The method reads the world directly,
     * so callers run it through onGame.
     */
    private UiDialogLetterboardEntity card(int letterIndex) {
        for (Entity entity : UiDialogLetterboardGame.getInstance().getWorld().getAllEntities()) {
            if (entity instanceof UiDialogLetterboardEntity && ("select_" + letterIndex).equals(entity.getName())) {
                return (UiDialogLetterboardEntity) entity;
            }
        }
        throw new AssertionError("no card " + letterIndex);
    }

    /** Day title region -> alpha. */
    private Map<String, Float> dayTitles() {
        Map<String, Float> titles = new TreeMap<>();
        for (Entity entity : UiDialogWordcardGame.getInstance().getWorld().getAllEntities()) {
            // Only atlas regions carry a name, so other textures are skipped. Only names starting
            // with day are kept.
            if (entity instanceof SpriteEntity && ((SpriteEntity) entity).getTextureRegion() instanceof TextureAtlas.AtlasRegion) {
                String name = ((TextureAtlas.AtlasRegion) ((SpriteEntity) entity).getTextureRegion()).name;
                if (name.startsWith("day")) {
                    titles.put(name, entity.getAlpha());
                }
            }
        }
        return titles;
    }

    /** Word caption -> whether its card can be touched. */
    private Map<String, Boolean> words() {
        Map<String, Boolean> words = new TreeMap<>();
        for (Entity entity : UiDialogWordcardGame.getInstance().getWorld().getAllEntities()) {
            if (entity instanceof UiDialogWordcardWordEntity) {
                // Cards with the same caption overwrite each other, so the last one's touchable
                // flag wins.
                words.put(caption((UiDialogWordcardWordEntity) entity), entity.isTouchable());
            }
        }
        return words;
    }

    private Entity word(String caption) {
        return app.onGame(() -> {
            for (Entity entity : UiDialogWordcardGame.getInstance().getWorld().getAllEntities()) {
                if (entity instanceof UiDialogWordcardWordEntity && caption.equals(caption((UiDialogWordcardWordEntity) entity))) {
                    return entity;
                }
            }
            throw new AssertionError("no word " + caption);
        });
    }

    /**
     * The caption is the text of the card's first TextEntity child, or null when it has none.
     */
    private static String caption(UiDialogWordcardWordEntity card) {
        for (Entity child : card.getEntities()) {
            if (child instanceof TextEntity) {
                return ((TextEntity) child).getText();
            }
        }
        return null;
    }

    /**
     * The first entity of the type in getAllEntities order is returned, and an AssertionError is
     * thrown when there is none.
     */
    private static <T extends Entity> T find(JadeGame<?, ?> dialog, Class<T> type) {
        for (Entity entity : dialog.getWorld().getAllEntities()) {
            if (type.isInstance(entity)) {
                return type.cast(entity);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void tap(Entity entity) {
        // The centre is read on the game thread into an array, then tapped from the test thread.
        float[] at = app.onGame(() -> new float[]{entity.getCenterX(), entity.getCenterY()});
        app.tap(at[0], at[1]);
    }
}
