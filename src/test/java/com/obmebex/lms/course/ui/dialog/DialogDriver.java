package com.obmebex.lms.course.ui.dialog;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lms.english.android.AppRunner;

import java.util.List;

/**
 * Works the dialogs of a running app as a user does: waits for them, taps their entities, reads
 * the toasts shown.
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

    public static int toastCount() {
        return ToastManager.getInstance().getMessages().size();
    }

    /** The toasts shown since there were {@code count}. */
    public static List<String> toastsSince(int count) {
        List<String> all = ToastManager.getInstance().getMessages();
        return all.subList(Math.min(count, all.size()), all.size());
    }
}
