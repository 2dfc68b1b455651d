package com.obmebex.gdx.manager;

/**
 * Shows the loading indicator and confirm dialogs. A pending confirm is answered with
 * {@link #confirm()} or {@link #cancel()}.
 */
public class DialogManager {

    /** Answer of a confirm dialog. */
    public interface ConfirmListener {

        void onConfirm();

        void onCancel();
    }

    private String loadingText;
    private boolean loading;
    private String confirmTitle;
    private ConfirmListener confirmListener;

    /** Shows the loading indicator with {@code text}. */
    public synchronized void showLoading(String text) {
        loadingText = text;
        loading = true;
    }

    /** Hides the loading indicator. */
    public synchronized void hideLoading() {
        loading = false;
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    /** The text of the loading indicator last shown. */
    public synchronized String getLoadingText() {
        return loadingText;
    }

    /** Shows a confirm dialog; it replaces one still pending. */
    public synchronized void showConfirm(String title, String message, String okText, String cancelText,
            ConfirmListener listener) {
        confirmTitle = title;
        confirmListener = listener;
    }

    /** Whether a confirm dialog waits for an answer. */
    public synchronized boolean isConfirmShowing() {
        return confirmListener != null;
    }

    /** The title of the pending confirm dialog, or null. */
    public synchronized String getConfirmTitle() {
        return confirmListener != null ? confirmTitle : null;
    }

    /** Answers the pending confirm with OK; false when none is pending. */
    public boolean confirm() {
        ConfirmListener listener = take();
        if (listener == null) {
            return false;
        }
        listener.onConfirm();
        return true;
    }

    /** Answers the pending confirm with cancel; false when none is pending. */
    public boolean cancel() {
        ConfirmListener listener = take();
        if (listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }

    private synchronized ConfirmListener take() {
        ConfirmListener listener = confirmListener;
        confirmListener = null;
        confirmTitle = null;
        return listener;
    }
}
