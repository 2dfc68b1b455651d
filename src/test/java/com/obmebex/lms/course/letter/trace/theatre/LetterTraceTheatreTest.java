package com.obmebex.lms.course.letter.trace.theatre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lib.gdx.core.trace.TraceParser;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterTraceTheatreTest {

    /** Stage of lesson a1 whose type is letter.trace.theatre (letters a-d, each an "L" of two strokes). */
    private static final int STAGE = 12;

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Moves a finger through the points (world units) in short steps: down at the first, up at the last. */
    private void trace(Vector2... points) {
        int[] at = screen(points[0]);
        AndroidApplication.deviceInput().touchDown(at[0], at[1]);
        for (int i = 1; i < points.length; i++) {
            int steps = (int) (points[i].dst(points[i - 1]) / 10);
            for (int s = 1; s <= steps; s++) {
                at = screen(points[i - 1].cpy().lerp(points[i], (float) s / steps));
                AndroidApplication.deviceInput().touchDragged(at[0], at[1]);
            }
        }
        AndroidApplication.deviceInput().touchUp(at[0], at[1]);
        app.onGame(() -> true);
    }

    private int[] screen(Vector2 p) {
        return app.onGame(() -> {
            Vector3 s = GameManager.getInstance().getCamera().project(new Vector3(p.x, p.y, 0));
            return new int[]{Math.round(s.x), Gdx.graphics.getHeight() - Math.round(s.y)};
        });
    }

    @Test
    public void tracingTheStrokesOfFourLettersFillsTheBoardsAndSavesTheScore() {
        app = AppRunner.start();
        LetterTraceTheatreWorld world = LetterStages.launch(app, STAGE);
        for (String letter : new String[]{"a", "b", "c", "d"}) {
            app.waitUntil(() -> letter.equals(world.currentLetter) && world.actionEntity != null && world.strokeIndex == 0);
            // Only the bubbles of the stroke to trace are left moving.
            assertEquals(LetterTraceTheatreWorld.FLOW_COUNT, (int) app.onGame(() -> world.getTweenManager().getRunningTimelinesCount()));
            Vector2 o = app.onGame(() -> world.letterStart.cpy());
            Vector2 start = o.cpy().add(100, 50);
            if (letter.equals("a")) {
                // Off the stroke: a miss; the attempt is erased and the actor goes back to the start.
                trace(start, o.cpy().add(200, 50));
                assertEquals(1f, app.onGame(() -> world.getIncorrectWeight()), 0f);
                assertTrue(app.onGame(() -> world.tempTraceDraw.getPaths().isEmpty()));
                assertEquals(start, app.onGame(() -> world.actionEntity.getCenterPosition()));
            }
            // Down the "L" and on along its foot without lifting the finger: the actor goes straight on.
            trace(start, o.cpy().add(100, 450), o.cpy().add(300, 450));
            assertEquals(2, (int) app.onGame(() -> world.strokeIndex));
            assertEquals(2, (int) app.onGame(() -> world.traceDraw.getPaths().size()));
        }

        LetterStages.waitForFinishDialog(app);
        assertEquals(4, (int) app.onGame(() -> world.letterIndex));
        assertEquals(LetterTraceTheatreWorld.TARGET_SCALE, app.onGame(() -> world.traceDraw.getScale()), 0.001f);
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        assertEquals(STAGE + 1, progress.getGameProgress("a1"));
        // Eight strokes and one slip: 100 * 8 / 9.
        assertEquals(88, progress.getStageScore("a1", String.valueOf(STAGE)));
    }

    @Test
    public void theTraceParserReadsOneStrokePerLineAndGivesFreshPoints() {
        TraceParser parser = new TraceParser("10,20 30,40\n\n 5,6 7,8 9,10 \r\n");
        assertEquals(2, parser.getStrokeCount());
        assertArrayEquals(new Vector2[]{new Vector2(5, 6), new Vector2(7, 8), new Vector2(9, 10)}, parser.getStrokePoints(1));
        // The world moves the points it gets (adjustPoint); the next call is not moved.
        parser.getStrokePoints(0)[0].add(100, 100);
        assertEquals(new Vector2(10, 20), parser.getStrokePoints(0)[0]);
    }
}
