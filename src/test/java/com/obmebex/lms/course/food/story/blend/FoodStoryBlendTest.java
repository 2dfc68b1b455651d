package com.obmebex.lms.course.food.story.blend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.food.story.blend.FoodStoryBlendWorld.Choice;
import com.obmebex.lms.course.stage.LessonManager;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodStoryBlendTest {

    private AppRunner app;
    private FoodStoryBlendWorld world;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theBlenderTakesTheRightChoicesAndAWrongOneIsAMiss() {
        launch();
        assertEquals(9, world.choices.length);
        assertEquals(2, world.rightCount);
        Choice wrong = choice(false, 0);
        dragToBlender(wrong);
        app.waitUntil(() -> wrong.getStatus() == 0);
        assertEquals(0, (int) app.onGame(wrong::getVisibility));
        assertEquals(1f, world.getIncorrectWeight(), 0);

        for (int i = 0; i < 2; i++) {
            Choice right = choice(true, i);
            dragToBlender(right);
            app.waitUntil(() -> right.getVisibility() == 1 && right.getStatus() == 4);
        }
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a1") == 5);
        assertEquals(2, world.blendedCount);
        assertEquals(66, progress.getStageScore("a1", "4"));
    }

    @Test
    public void aRightChoiceLetGoBesideTheBlenderGoesBackUncountedAndIdleHintsIt() {
        launch();
        Choice right = choice(true, 0);
        Vector2 at = app.onGame(right::getCenterPosition);
        touch(0, at.x, at.y);
        touch(1, at.x, at.y - 100);
        touch(2, at.x, at.y - 100);
        app.waitUntil(() -> right.getStatus() == 0 && right.getCenterPosition().epsilonEquals(at, 1));
        assertEquals(0, world.blendedCount);
        assertEquals(0f, world.getCorrectWeight() + world.getIncorrectWeight(), 0);

        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
    }

    private Choice choice(boolean right, int nth) {
        for (Choice choice : world.choices) {
            if (choice.right == right && nth-- == 0) {
                return choice;
            }
        }
        throw new AssertionError("no such choice");
    }

    private void dragToBlender(Choice choice) {
        Vector2 from = app.onGame(choice::getCenterPosition);
        Vector2 to = app.onGame(() -> world.blender.getCenterPosition());
        touch(0, from.x, from.y);
        touch(1, to.x, to.y);
        touch(2, to.x, to.y);
    }

    private void launch() {
        app = AppRunner.start();
        app.onGame(() -> {
            LessonManager.getInstance().setLesson("a1");
            LessonManager.getInstance().setStageIndex(4);
            GameLauncher.getInstance().launch(LessonManager.getInstance().getStageGame());
            return null;
        });
        world = app.waitForScreen(FoodStoryBlendGame.getInstance());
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
