package com.obmebex.lms.course.food.story.bake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.food.story.bake.entity.FoodStoryBakeClickEntity;
import com.obmebex.lms.course.food.story.bake.entity.FoodStoryBakeDragAndDropEntity;
import com.obmebex.lms.course.stage.LessonManager;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodStoryBakeTest {

    private AppRunner app;
    private FoodStoryBakeWorld world;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void dragThenTapPlaysTheStoryAndSavesTheStage() {
        launch();
        Entity spoon = app.onGame(() -> world.actionEntity);
        assertTrue(spoon instanceof FoodStoryBakeDragAndDropEntity);
        Vector2 at = app.onGame(spoon::getCenterPosition);
        touch(0, at.x, at.y);
        touch(1, at.x + 60, at.y + 40);
        touch(2, at.x + 60, at.y + 40);
        app.waitUntil(() -> world.stepIndex == 1 && world.actionEntity instanceof FoodStoryBakeClickEntity);
        assertTrue(app.onGame(() -> !world.getAllEntities().contains(spoon)));

        Vector2 oven = app.onGame(() -> world.actionEntity.getCenterPosition());
        app.tap(oven.x, oven.y);
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a1") == 4);
        assertEquals(100, progress.getStageScore("a1", "3"));
        assertEquals(null, app.onGame(() -> world.actionEntity));
    }

    @Test
    public void idleShowsTheDragHintAndALongDragAdvancesOneStepOnly() {
        launch();
        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);

        Vector2 at = app.onGame(() -> world.actionEntity.getCenterPosition());
        touch(0, at.x, at.y);
        touch(1, at.x + 30, at.y);
        app.waitUntil(() -> world.actionEntity instanceof FoodStoryBakeClickEntity);
        Entity oven = app.onGame(() -> world.actionEntity);
        touch(1, at.x + 90, at.y);
        touch(2, at.x + 90, at.y);
        AppRunner.sleep(800);
        assertEquals(1, (int) app.onGame(() -> world.stepIndex));
        assertTrue(app.onGame(() -> world.actionEntity == oven && world.getAllEntities().contains(oven)));
    }

    private void launch() {
        app = AppRunner.start();
        app.onGame(() -> {
            LessonManager.getInstance().setLesson("a1");
            LessonManager.getInstance().setStageIndex(3);
            GameLauncher.getInstance().launch(LessonManager.getInstance().getStageGame());
            return null;
        });
        world = app.waitForScreen(FoodStoryBakeGame.getInstance());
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
