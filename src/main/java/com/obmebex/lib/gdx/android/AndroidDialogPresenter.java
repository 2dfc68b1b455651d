/*
 * Turns the dialog manager's calls into Android dialogs, posting each to the activity's UI thread
 * whatever thread calls it; loading holds the single open loading dialog, and the confirm buttons
 * report back to the manager.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.app.AlertDialog;

import com.obmebex.gdx.manager.DialogManager;

/**
 * Shows the engine's loading indicator and confirm dialogs as Android dialogs of the activity.
 */
public class AndroidDialogPresenter implements DialogManager.Presenter {

    private final Activity activity;
    private final DialogManager manager;
    private AlertDialog loading;

    public AndroidDialogPresenter(Activity activity, DialogManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void showLoading(final String text) {
        activity.runOnUiThread(() -> {
            // Closes any earlier loading dialog first, or it would stay on screen with no
            // reference left to dismiss it.
            dismissLoading();
            loading = new AlertDialog.Builder(activity).setMessage(text).setCancelable(false).show();
        });
    }

    @Override
    public void hideLoading() {
        activity.runOnUiThread(this::dismissLoading);
    }

    @Override
    public void showConfirm(final String title, final String message, final String okText, final String cancelText) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, (dialog, which) -> manager.confirm())
                .setNegativeButton(cancelText, (dialog, which) -> manager.cancel())
                .show());
    }

    private void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            // Cleared so a later hide with nothing showing does nothing.
            loading = null;
        }
    }
}
