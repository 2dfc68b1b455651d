package com.obmebex.lms.course.ui.dialog;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lms.english.android.AppRunner;

/**
 * Works the dialogs of a running app as a user does: waits for them, taps their entities, reads
 * the toast on the screen.
 */
public final class DialogDriver {

    private DialogDriver() {
    }

    public static boolean isOpen(AppRunner app, DialogGame<?, ?> dialog) {
        return app.onGame(() -> GameManager.getInstance().getGames().contains(dialog));
    }

    /** Waits until the dialog is open, built and still (no tween running), and gives its world. */
    @SuppressWarnings("unchecked")
    public static <W extends JadeWorld> W waitOpen(AppRunner app, DialogGame<?, ?> dialog) {
        app.waitUntil(() -> GameManager.getInstance().getGames().contains(dialog) && dialog.getWorld() != null
                && !GameManager.getInstance().isBusy() && dialog.getWorld().getTweenManager().getRunningTweensCount() == 0);
        return app.onGame(() -> (W) dialog.getWorld());
    }

    public static void waitClosed(AppRunner app, DialogGame<?, ?> dialog) {
        app.waitUntil(() -> !GameManager.getInstance().getGames().contains(dialog));
    }

    /** Taps the middle of an entity. */
    public static void tap(AppRunner app, Entity entity) {
        float[] centre = app.onGame(() -> new float[]{entity.getCenterX(), entity.getCenterY()});
        app.tap(centre[0], centre[1]);
    }

    /** The text of the toast on the screen, or null if none is shown; on the game thread. */
    public static String toast() {
        TextEntity toast = ToastManager.getInstance().getToast();
        return toast == null ? null : toast.getText();
    }
}
