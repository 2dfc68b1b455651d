package com.obmebex.gdx.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.manager.ToastLayer;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.text.TextFont;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Runs the games: the libGDX listener that keeps the current screen and the dialogs open over it,
 * switches between screens (remembering the way back), draws them with the toast and hands them input.
 */
public class GameManager implements ApplicationListener {

    public static final String TAG = "GameManager";

    private static final Color TOAST_BACKGROUND = new Color(0, 0, 0, 0.7f);
    private static final float TOAST_PADDING = 24;

    private static GameManager instance;

    private final Deque<JadeGame<?, ?>> history = new ArrayDeque<>();
    private final List<DialogGame<?, ?>> dialogs = new ArrayList<>();
    private JadeGame<?, ?> screen;
    private boolean busy;
    private OrthographicCamera camera;
    private SpriteBatch batch;

    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    @Override
    public void create() {
        camera = new OrthographicCamera();
        batch = new SpriteBatch();
        Fonts.main = new TextFont(AssetLoaderConfig.local("shared/font/source_sans_pro_regular.ttf"));
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        GameLauncher.setInstance(new GameLauncher());
        GestureDetector gestures = new GestureDetector(new GestureDetector.GestureAdapter() {
            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                JadeWorld world = getCurrentWorld();
                return world != null && world.fling(velocityX, velocityY, button);
            }
        });
        Gdx.input.setInputProcessor(new InputMultiplexer(gestures, new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return touch(1, screenX, screenY, pointer);
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return touch(2, screenX, screenY, pointer);
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return touch(3, screenX, screenY, pointer);
            }

            @Override
            public boolean keyDown(int keycode) {
                JadeWorld world = getCurrentWorld();
                if (world == null || (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE)) {
                    return false;
                }
                if (!world.keyDown(keycode)) {
                    world.onBack();
                }
                return true;
            }
        }));
    }

    private boolean touch(int type, int screenX, int screenY, int pointer) {
        JadeWorld world = getCurrentWorld();
        if (world == null || busy) {
            return false;
        }
        Vector3 point = camera.unproject(new Vector3(screenX, screenY, 0));
        world.dispatchTouch(type, point.x, point.y, pointer);
        return true;
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    @Override
    public void resize(int width, int height) {
        float viewHeight = GdxConfig.height;
        float viewWidth = width * viewHeight / height;
        camera.setToOrtho(true, viewWidth, viewHeight);
        camera.update();
        for (JadeGame<?, ?> game : getGames()) {
            if (game.getWorld() != null) {
                game.getWorld().resize(width, height);
            }
        }
    }

    @Override
    public void render() {
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.1f);
        List<JadeGame<?, ?>> games = getGames();
        for (JadeGame<?, ?> game : games) {
            if (game.getWorld() != null) {
                game.getWorld().update(delta);
            }
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        TextEntity toast = ToastManager.getInstance().getToast();
        int toastAbove = toastDepth(games);
        for (int i = 0; i < games.size(); i++) {
            JadeWorld world = games.get(i).getWorld();
            if (world != null) {
                world.draw(batch);
                if (toast != null && i == toastAbove) {
                    drawToast(world, toast);
                }
            }
        }
        batch.end();
    }

    /** The index of the game the toast is drawn above: the one the toast layer is bound to, else the top one. */
    private int toastDepth(List<JadeGame<?, ?>> games) {
        ToastLayer layer = ToastManager.getInstance(ToastLayer.class);
        String tag = layer == null ? null : layer.getTag();
        for (int i = 0; i < games.size(); i++) {
            JadeWorld world = games.get(i).getWorld();
            if (world != null && world.getClass().getSimpleName().equals(tag)) {
                return i;
            }
        }
        return games.size() - 1;
    }

    /** The toast's text on a dark box, both centred on the camera's view. */
    private void drawToast(JadeWorld world, TextEntity toast) {
        toast.setCenterPosition(camera.position.x, camera.position.y);
        world.fillRect(batch, TOAST_BACKGROUND, toast.getX() - TOAST_PADDING, toast.getY() - TOAST_PADDING,
                toast.getWidth() + 2 * TOAST_PADDING, toast.getHeight() + 2 * TOAST_PADDING);
        toast.draw(batch);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        for (JadeGame<?, ?> game : getGames()) {
            // Hidden first, as on a screen switch, so worlds let go of the event bus.
            if (game.getWorld() != null) {
                game.getWorld().onHide();
            }
            game.unload();
        }
        dialogs.clear();
        history.clear();
        screen = null;
        ToastManager.getInstance().hide();
        batch.dispose();
    }

    /**
     * Opens a game: a dialog over the current screen, or a screen in place of the current one. The
     * way back leads to the screen it replaces, unless that one has finished.
     */
    public void startGame(final JadeGame<?, ?> game) {
        if (game instanceof DialogGame) {
            showDialog((DialogGame<?, ?>) game);
            return;
        }
        busy = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switchScreen(game, true);
            }
        });
    }

    /** Plays a screen again from its start. */
    public void restartGame(final JadeGame<?, ?> game) {
        busy = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switchScreen(game, false);
            }
        });
    }

    /** Goes back to the screen before the current one; with none, the application ends. */
    public void goBack() {
        final JadeGame<?, ?> previous = history.poll();
        if (previous == null) {
            Gdx.app.exit();
            return;
        }
        busy = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switchScreen(previous, false);
            }
        });
    }

    /** Back to the list of games the current one was started from. */
    public void showGameList() {
        goBack();
    }

    /** Ends the current game and returns to the one before it. */
    public void finishGame() {
        goBack();
    }

    private void switchScreen(JadeGame<?, ?> game, boolean remember) {
        try {
            for (DialogGame<?, ?> dialog : new ArrayList<>(dialogs)) {
                removeDialog(dialog);
            }
            if (screen != null) {
                screen.getWorld().onHide();
                screen.unload();
                if (remember && screen != game && !screen.isFinished()) {
                    history.push(screen);
                }
            }
            screen = game;
            Gdx.app.log(TAG, "showing " + game.getType() + " " + String.join(",", game.getArguments()));
            game.load();
            game.getWorld().onShow();
        } catch (RuntimeException e) {
            Gdx.app.error(TAG, "cannot show " + game.getType(), e);
        } finally {
            busy = false;
        }
    }

    /** Opens a dialog over the current screen. */
    public void showDialog(final DialogGame<?, ?> dialog) {
        busy = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!dialogs.contains(dialog)) {
                        Gdx.app.log(TAG, "showing dialog " + dialog.getType());
                        dialog.load();
                        dialogs.add(dialog);
                        dialog.getWorld().onShow();
                        dialog.getWorld().enter();
                    }
                } catch (RuntimeException e) {
                    Gdx.app.error(TAG, "cannot show " + dialog.getType(), e);
                    dialogs.remove(dialog);
                } finally {
                    busy = false;
                }
            }
        });
    }

    /** Removes a dialog at once; removing one that is not open does nothing. */
    public void removeDialog(DialogGame<?, ?> dialog) {
        if (dialogs.remove(dialog)) {
            dialog.getWorld().onHide();
            dialog.unload();
        }
    }

    /** The current screen's game, or null. */
    public JadeGame<?, ?> getCurrentGame() {
        return screen;
    }

    /** The world on top: the last dialog's, else the screen's. */
    public JadeWorld getCurrentWorld() {
        if (!dialogs.isEmpty()) {
            return dialogs.get(dialogs.size() - 1).getWorld();
        }
        return screen == null ? null : screen.getWorld();
    }

    /** Whether a game is being opened. */
    public boolean isBusy() {
        return busy;
    }

    /** The open games: the screen, then the dialogs over it. */
    public List<JadeGame<?, ?>> getGames() {
        List<JadeGame<?, ?>> games = new ArrayList<>();
        if (screen != null) {
            games.add(screen);
        }
        games.addAll(dialogs);
        return games;
    }
}
