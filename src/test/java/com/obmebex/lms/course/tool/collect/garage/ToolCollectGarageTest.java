package com.obmebex.lms.course.tool.collect.garage;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.stage.LessonManager;
import com.obmebex.lms.course.tool.collect.garage.entity.ToolCollectGarageEntity;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolCollectGarageTest {

    private AppRunner app;
    private ToolCollectGarageWorld world;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void sixToolsDraggedFillTheHangersAndSaveTheStage() {
        launch();
        for (int i = 0; i < 6; i++) {
            ToolCollectGarageEntity tool = world.tools[i];
            drag(tool);
            app.waitUntil(() -> tool.getStatus() == 4 && tool.getVisibility() == 1);
            assertEquals(2, world.hangers[i].getLevel());
        }
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a1") == 7);
        assertEquals(6, world.hangerIndex);
        assertEquals(100, progress.getStageScore("a1", "6"));
    }

    @Test
    public void aToolCaughtOnItsWayTakesNoSecondHangerAndIdleHintsTheNext() {
        launch();
        ToolCollectGarageEntity tool = world.tools[0];
        drag(tool);
        drag(tool);
        app.waitUntil(() -> tool.getStatus() == 4);
        assertEquals(1, world.hangerIndex);
        assertEquals(1, world.hangers[1].getLevel());

        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
    }

    /** Touches a tool, moves it up a little and lets it go. */
    private void drag(ToolCollectGarageEntity tool) {
        Vector2 at = app.onGame(tool::getCenterPosition);
        touch(0, at.x, at.y);
        touch(1, at.x, at.y + 80);
        touch(2, at.x, at.y + 80);
    }

    private void launch() {
        app = AppRunner.start();
        app.onGame(() -> {
            LessonManager.getInstance().setLesson("a1");
            LessonManager.getInstance().setStageIndex(6);
            GameLauncher.getInstance().launch(LessonManager.getInstance().getStageGame());
            return null;
        });
        world = app.waitForScreen(ToolCollectGarageGame.getInstance());
    }

    /** A finger at a point in world units: 0 down, 1 move, 2 up (through the stand-in input). */
    private void touch(int kind, float x, float y) {
        Vector3 p = app.onGame(() -> GameManager.getInstance().getCamera().project(new Vector3(x, y, 0)));
        int sx = Math.round(p.x), sy = Gdx.graphics.getHeight() - Math.round(p.y);
        if (kind == 0) {
            AndroidApplication.deviceInput().touchDown(sx, sy);
        } else if (kind == 1) {
            AndroidApplication.deviceInput().touchDragged(sx, sy);
        } else {
            AndroidApplication.deviceInput().touchUp(sx, sy);
        }
        app.onGame(() -> true);
    }
}
