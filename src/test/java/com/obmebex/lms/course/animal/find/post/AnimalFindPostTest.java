/*
 * Drives lesson a1's first stage through the map's first way point and drags the hand's letter
 * onto mailboxes, then checks the saved progress and score. playFirstStage and post are public
 * static so other tests can reuse them. post must follow playFirstStage, because it reads
 * world.hand and world.mailboxes. Each post call blocks until the world is ready for the next
 * drag, so calls can simply follow one another.
 */
package com.obmebex.lms.course.animal.find.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lms.course.animal.find.post.entity.AnimalFindPostEntity;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.ui.dialog.finish.UiDialogFinishGame;
import com.obmebex.lms.course.ui.map.outdoor.LessonMapTest;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorWorld;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimalFindPostTest {

    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /** Opens a1 and taps its first way point, as a user does. */
    public static AnimalFindPostWorld playFirstStage(AppRunner app) {
        UiMapOutdoorWorld map = LessonMapTest.openA1(app);
        Vector2 way = app.onGame(() -> map.wayPoints[0].getCenterPosition());
        app.tap(way.x, way.y);
        AnimalFindPostWorld world = app.waitForScreen(AnimalFindPostGame.getInstance());
        // Returns only once a hand entity exists and touch is on, so the first post call has a
        // letter to pick up.
        app.waitUntil(() -> world.hand != null && world.isTouchEnabled());
        return world;
    }

    /** Drags the hand's letter to the mailbox of that letter, or to another one. */
    public static void post(AppRunner app, AnimalFindPostWorld world, boolean right) {
        // The hand is captured once, so the waits below can tell when world.hand has been replaced
        // by a new one.
        AnimalFindPostEntity hand = app.onGame(() -> world.hand);
        Vector2 from = app.onGame(() -> hand.getCenterPosition());
        Vector2 to = app.onGame(() -> {
            for (SpriteEntity mailbox : world.mailboxes) {
                // Picks the first mailbox whose user data equals the letter's name when right is
                // true, or the first whose user data differs when right is false.
                if (mailbox.getUserData().equals(hand.getName()) == right) {
                    return mailbox.getCenterPosition();
                }
            }
            return null;
        });
        app.drag(from.x, from.y, to.x, to.y);
        if (right) {
            // After a right drop a new hand appears. The second condition covers the last letter,
            // when index reaches letterCount and no new hand needs to appear.
            app.waitUntil(() -> world.hand != hand || world.index >= world.letterCount);
        } else {
            // After a wrong drop the same letter comes back: touch turns on again and that hand's
            // status returns to 0.
            app.waitUntil(() -> world.isTouchEnabled() && hand.getStatus() == 0);
        }
        // Shared by both branches: either every letter is posted or touch is on again for the next
        // drag.
        app.waitUntil(() -> world.index >= world.letterCount || world.isTouchEnabled());
    }

    @Test
    public void lettersPostedToTheirMailboxesFinishTheStage() {
        app = AppRunner.start();
        AnimalFindPostWorld world = playFirstStage(app);
        // Three mailboxes means three right posts finish the stage, which is why the loop below
        // runs three times.
        assertEquals(3, world.mailboxCount);

        post(app, world, false);
        for (int i = 0; i < 3; i++) {
            post(app, world, true);
        }

        app.waitUntil(() -> GameManager.getInstance().getGames().contains(UiDialogFinishGame.getInstance()));
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        // Progress 1 marks the first stage done; the score 75 below matches 3 right out of 4
        // drops.
        assertEquals(1, progress.getGameProgress("a1"));
        // Three right and one wrong drop.
        assertEquals(75, progress.getStageScore("a1", "0"));
    }

    @Test
    public void aWrongMailboxSendsTheLetterBack() {
        app = AppRunner.start();
        AnimalFindPostWorld world = playFirstStage(app);
        // Recorded before the wrong drop so the letter's return can be compared against it.
        Vector2 start = app.onGame(() -> world.hand.getPosition());

        post(app, world, false);

        // A wrong drop leaves index at 0 and adds exactly 1 to the incorrect weight.
        assertEquals(0, (int) app.onGame(() -> world.index));
        assertEquals(1f, app.onGame(() -> world.getIncorrectWeight()), 0f);
        // The hand counts as back when it is within 1 unit of its start on each axis.
        assertTrue(app.onGame(() -> world.hand.getPosition().epsilonEquals(start, 1)));
    }
}
