package com.obmebex.lms.english.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.CoreConfig;
import com.obmebex.lms.course.BaseEnglishGame;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.stage.LessonManager;
import com.obmebex.stubs.ContentServer;
import com.obmebex.stubs.PaymentServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the app as Android does (the manifest's application, then its launcher activity) against
 * the stand-in content server, and works it from the test thread: code runs on the game thread,
 * touches go through the stand-in input.
 */
public class AppRunner {

    private static final long TIMEOUT_MS = 40000;

    private static ContentServer server;

    private final ActivityController<LmsEnglishActivity> controller;

    private AppRunner(ActivityController<LmsEnglishActivity> controller) {
        this.controller = controller;
    }

    public static ContentServer server() {
        if (server == null) {
            server = ContentServer.start(new File("stubs/content"));
        }
        return server;
    }

    /** Starts the app and waits until the screen it opens is shown. */
    public static AppRunner start() {
        CoreConfig.serverUrl = server().getUrl();
        UserDataManager.instance = null;
        PaymentServer.reset();
        AppRunner runner = new AppRunner(Robolectric.buildActivity(LmsEnglishActivity.class).setup());
        runner.waitUntil(() -> GameManager.getInstance().getCurrentWorld() != null && !GameManager.getInstance().isBusy());
        return runner;
    }

    public LmsEnglishActivity activity() {
        return controller.get();
    }

    /** Runs code on the game thread and gives its result. */
    public <T> T onGame(Callable<T> code) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result.set(code.call());
            } catch (Throwable t) {
                error.set(t);
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                throw new AssertionError("the game thread did not answer", AndroidApplication.loopFailure());
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    /** Waits until a condition, checked on the game thread, holds. */
    public void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!Boolean.TRUE.equals(onGame(condition))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", AndroidApplication.loopFailure());
            }
            sleep(50);
        }
    }

    /** Waits until the given game is the current screen, loaded and idle. */
    public <W extends JadeWorld> W waitForScreen(JadeGame<?, ?> game) {
        waitUntil(() -> GameManager.getInstance().getCurrentGame() == game && game.getWorld() != null
                && !GameManager.getInstance().isBusy());
        return onGame(() -> (W) game.getWorld());
    }

    private int[] toScreen(float x, float y) {
        return onGame(() -> {
            Vector3 point = GameManager.getInstance().getCamera().project(new Vector3(x, y, 0));
            return new int[]{Math.round(point.x), Gdx.graphics.getHeight() - Math.round(point.y)};
        });
    }

    /** The screen row, counted from the screen's top, that a world y is drawn at. */
    public int screenY(float y) {
        return toScreen(0, y)[1];
    }

    /**
     * Launches a stage of a lesson as its way point does, with other arguments if any are given,
     * and waits for its world.
     */
    public <W extends JadeWorld> W launchStage(String lesson, int index, String... arguments) {
        BaseEnglishGame<?, ?> game = onGame(() -> {
            LessonManager.getInstance().setLesson(lesson);
            LessonManager.getInstance().setStageIndex(index);
            BaseEnglishGame<?, ?> stage = LessonManager.getInstance().getStageGame();
            if (arguments.length > 0) {
                stage.setArguments(arguments);
            }
            GameLauncher.getInstance().launch(stage);
            return stage;
        });
        return waitForScreen(game);
    }

    /** Taps a point given in world units, as a finger does on the screen. */
    public void tap(float x, float y) {
        int[] screen = toScreen(x, y);
        AndroidApplication.deviceInput().touchDown(screen[0], screen[1]);
        AndroidApplication.deviceInput().touchUp(screen[0], screen[1]);
        onGame(() -> true);
    }

    /** A finger at a point in world units: 0 down, 1 move, 2 up. */
    public void touch(int kind, float x, float y) {
        int[] at = toScreen(x, y);
        if (kind == 0) {
            AndroidApplication.deviceInput().touchDown(at[0], at[1]);
        } else if (kind == 1) {
            AndroidApplication.deviceInput().touchDragged(at[0], at[1]);
        } else {
            AndroidApplication.deviceInput().touchUp(at[0], at[1]);
        }
        onGame(() -> true);
    }

    /** Drags a finger from one point to another, in world units. */
    public void drag(float fromX, float fromY, float toX, float toY) {
        int[] from = toScreen(fromX, fromY);
        int[] to = toScreen(toX, toY);
        AndroidApplication.deviceInput().touchDown(from[0], from[1]);
        for (int i = 1; i <= 4; i++) {
            AndroidApplication.deviceInput().touchDragged(from[0] + (to[0] - from[0]) * i / 4, from[1] + (to[1] - from[1]) * i / 4);
        }
        AndroidApplication.deviceInput().touchUp(to[0], to[1]);
        onGame(() -> true);
    }

    /** Presses the back key. */
    public void back() {
        AndroidApplication.deviceInput().keyDown(com.badlogic.gdx.Input.Keys.BACK);
        AndroidApplication.deviceInput().keyUp(com.badlogic.gdx.Input.Keys.BACK);
        onGame(() -> true);
    }

    /** Swipes quickly from one point to another, given in world units, as a finger flings. */
    public void swipe(float fromX, float fromY, float toX, float toY) {
        int steps = 5;
        for (int i = 0; i <= steps; i++) {
            float x = fromX + (toX - fromX) * i / steps, y = fromY + (toY - fromY) * i / steps;
            int[] screen = onGame(() -> {
                com.badlogic.gdx.math.Vector3 point = GameManager.getInstance().getCamera().project(new com.badlogic.gdx.math.Vector3(x, y, 0));
                return new int[]{Math.round(point.x), Gdx.graphics.getHeight() - Math.round(point.y)};
            });
            if (i == 0) {
                AndroidApplication.deviceInput().touchDown(screen[0], screen[1]);
            } else {
                sleep(10);
                AndroidApplication.deviceInput().touchDragged(screen[0], screen[1]);
            }
            if (i == steps) {
                AndroidApplication.deviceInput().touchUp(screen[0], screen[1]);
            }
        }
        onGame(() -> true);
    }

    public void stop() {
        controller.pause().stop().destroy();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
