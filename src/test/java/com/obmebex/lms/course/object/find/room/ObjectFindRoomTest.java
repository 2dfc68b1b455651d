package com.obmebex.lms.course.object.find.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectFindRoomTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Drags object i from where it lies onto the centre of target t. */
    private void drop(ObjectFindRoomWorld world, int i, int t) {
        Vector2 from = app.onGame(() -> world.objects[i].getCenterPosition());
        Vector2 to = app.onGame(() -> world.targets[t].getCenterPosition());
        app.drag(from.x, from.y, to.x, to.y);
    }

    @Test
    public void threeRoundsOfThreeMatchesEndTheStageAndAWrongTargetIsAMiss() {
        app = AppRunner.start();
        ObjectFindRoomWorld world = app.launchStage("a2", 7);

        // The apple dropped on the axe's film, away from its own column, is a miss: it shakes and
        // slides back to where it lay, and the film stays empty.
        Vector2 home = app.onGame(() -> world.objects[0].getPosition());
        drop(world, 0, 2);
        app.waitUntil(() -> world.getIncorrectWeight() == 1 && world.objects[0].getStatus() == 0);
        AppRunner.sleep(300);
        assertTrue(app.onGame(() -> world.objects[0].getPosition().epsilonEquals(home, 1)));
        assertEquals(1, (int) app.onGame(() -> world.targets[2].getLevel()));

        // An idle player is shown the apple being dragged to its film.
        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        assertTrue(app.onGame(() -> world.hintEntity.getPosition().epsilonEquals(world.objects[0].getCenterPosition(), 1)));

        for (int round = 0; round < ObjectFindRoomWorld.ROUND_COUNT; round++) {
            final int r = round;
            app.waitUntil(() -> world.round == r && world.matchCount == 0 && world.objects[2].getVisibility() == 0);
            // The last round hides the films until they are matched.
            assertEquals(r == 2 ? 1 : 0, (int) app.onGame(() -> world.targets[0].getVisibility()));
            for (int i = 0; i < 3; i++) {
                final int matched = i + 1;
                drop(world, i, i);
                app.waitUntil(() -> world.matchCount == matched || world.round == r + 1);
                assertEquals(3, (int) app.onGame(() -> world.targets[matched - 1].getLevel()));
                assertEquals(0, (int) app.onGame(() -> world.targets[matched - 1].getVisibility()));
                assertEquals(1, (int) app.onGame(() -> world.objects[matched - 1].getVisibility()));
            }
        }

        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a2") == 8);
        // Nine right drops and one wrong: 9 / 10.
        assertEquals(90, progress.getStageScore("a2", "7"));
    }
}
