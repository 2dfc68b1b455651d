/*
 * Drives the app from the lesson screen into the outdoor map of lesson a1 and checks that map's
 * state: 17 way points, which of them are unlocked, three statues, and what a tap on a locked or
 * an open way point does. tileCenter and openA1 are public static helpers. tileCenter finds a
 * lesson tile's center on the game thread. openA1 taps that tile and waits until the intro is
 * recorded and the outdoor map is current and idle. Each test starts its own app in the app field,
 * and stopApp stops it after the test.
 */
package com.obmebex.lms.course.ui.map.outdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.plant.story.grow.PlantStoryGrowGame;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.course.ui.lesson.UiLessonWorld;
import com.obmebex.lms.course.ui.lesson.entity.UiLessonEntity;
import com.obmebex.lms.course.ui.map.start.UiMapStartGame;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonMapTest {

    /**
     * Set at the start of each test, since every test starts its own app; stopApp stops it
     * afterwards.
     */
    private AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /** Opens lesson a1 from its tile, as a user does; the intro plays the first time. */
    public static UiMapOutdoorWorld openA1(AppRunner app) {
        UiLessonWorld lesson = app.waitForScreen(UiLessonGame.getInstance());
        Vector2 tile = tileCenter(app, lesson, "a1");
        app.tap(tile.x, tile.y);
        // All clauses must hold at the same check. Because the a1 intro status is among them,
        // openA1 returns only once the intro is recorded, whether it played during this opening or
        // an earlier one.
        app.waitUntil(() -> GameManager.getInstance().getCurrentGame() != UiLessonGame.getInstance()
                && UserDataManager.getInstance().getProgressData().getIntroStatus("a1")
                && GameManager.getInstance().getCurrentGame() == UiMapOutdoorGame.getInstance()
                && !GameManager.getInstance().isBusy());
        // Waits once more and then returns the outdoor game's world; callers read its fields only
        // inside onGame.
        return app.waitForScreen(UiMapOutdoorGame.getInstance());
    }

    /**
     * Scans the lesson world's entities on the game thread for the UiLessonEntity with the given
     * lesson id and returns its center in world units. It returns null when no tile matches, so
     * callers that tap the result need an id that exists.
     */
    public static Vector2 tileCenter(AppRunner app, UiLessonWorld lesson, String lessonId) {
        return app.onGame(() -> {
            for (Entity entity : lesson.getAllEntities()) {
                if (entity instanceof UiLessonEntity && ((UiLessonEntity) entity).getLessonId().equals(lessonId)) {
                    return entity.getCenterPosition();
                }
            }
            return null;
        });
    }

    @Test
    public void mapShowsTheStagesOfTheLesson() {
        app = AppRunner.start();
        UiMapOutdoorWorld map = openA1(app);

        // Every read of the map goes through onGame, because the world lives on the game thread.
        assertEquals(17, (int) app.onGame(() -> map.wayPoints.length));
        // Nothing played yet: only the first stage is open; the puzzle stages have no game here.
        assertTrue(app.onGame(() -> map.wayPoints[0].isUnlocked()));
        assertFalse(app.onGame(() -> map.wayPoints[1].isUnlocked()));
        assertFalse(app.onGame(() -> map.wayPoints[16].isUnlocked()));
        assertEquals(0.5f, app.onGame(() -> map.wayPoints[15].getAlpha()), 0.001f);
        // One statue per puzzle stage, each still a question mark.
        assertEquals(3, (int) app.onGame(() -> map.statues.length));
        assertEquals(0, (int) app.onGame(() -> map.statues[2].getState()));

        // A locked stage only says the instruction.
        Vector2 locked = app.onGame(() -> map.wayPoints[5].getCenterPosition());
        app.tap(locked.x, locked.y);
        // The instruction voice request reaching the content server is the visible sign that the
        // tap was handled. The next assert checks that the tap opened no other game.
        app.waitUntil(() -> AppRunner.server().getRequests().contains("/english/ui/map/outdoor/voice/i_a.mp3"));
        assertEquals(UiMapOutdoorGame.getInstance(), app.onGame(() -> GameManager.getInstance().getCurrentGame()));

        // No way point lies under the family button or its lock.
        for (int i = 0; i < 17; i++) {
            // The loop index is copied to an effectively final local so the lambda can capture it.
            int way = i;
            Vector2 center = app.onGame(() -> map.wayPoints[way].getCenterPosition());
            assertFalse(app.onGame(() -> map.familyGameButton.contains(center.x, center.y)));
        }

        // Five stages played: a tap on way point 5 opens the sixth stage.
        app.onGame(() -> {
            // Progress is written on the game thread; the Callable returns null only because
            // onGame needs a value. back then returns to the lesson screen, and openA1 reopens the
            // map with five stages recorded as played.
            UserDataManager.getInstance().getProgressData().setGameProgress("a1", 5);
            return null;
        });
        app.back();
        UiMapOutdoorWorld played = openA1(app);
        Vector2 open = app.onGame(() -> played.wayPoints[5].getCenterPosition());
        app.tap(open.x, open.y);
        // Passes only if the stage game behind way point 5 becomes the current, idle screen within
        // the runner's timeout.
        app.waitForScreen(PlantStoryGrowGame.getInstance());
    }

    @Test
    public void introPlaysOnlyTheFirstTimeALessonOpens() {
        app = AppRunner.start();
        assertTrue(introShownWhileOpeningA1());
        app.back();
        assertFalse(introShownWhileOpeningA1());
    }

    /**
     * Taps the a1 tile, then samples the current game every 20 ms for 3 s and reports whether
     * UiMapStartGame was current at any sample. The intro counts as shown only if it stays current
     * long enough to be caught between two samples. The method then waits for the outdoor map to
     * be current and idle, so the next call starts from a settled screen.
     */
    private boolean introShownWhileOpeningA1() {
        UiLessonWorld lesson = app.waitForScreen(UiLessonGame.getInstance());
        Vector2 tile = tileCenter(app, lesson, "a1");
        app.tap(tile.x, tile.y);
        boolean shown = false;
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // The |= keeps shown true once any sample has seen the intro screen.
            shown |= app.onGame(() -> GameManager.getInstance().getCurrentGame() == UiMapStartGame.getInstance());
            AppRunner.sleep(20);
        }
        app.waitUntil(() -> GameManager.getInstance().getCurrentGame() == UiMapOutdoorGame.getInstance()
                && !GameManager.getInstance().isBusy());
        return shown;
    }
}
