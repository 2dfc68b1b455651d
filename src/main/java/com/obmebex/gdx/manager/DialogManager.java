package com.obmebex.gdx.manager;

/**
 * Shows the loading indicator and confirm dialogs, through the platform's {@link Presenter}. A
 * pending confirm is answered with {@link #confirm()} or {@link #cancel()}.
 */
public class DialogManager {

    /** Draws the loading indicator and confirm dialogs on the device; its buttons answer the confirm. */
    public interface Presenter {

        void showLoading(String text);

        void hideLoading();

        void showConfirm(String title, String message, String okText, String cancelText);
    }

    /** Answer of a confirm dialog. */
    public interface ConfirmListener {

        void onConfirm();

        void onCancel();
    }

    private boolean loading;
    private ConfirmListener confirmListener;
    private volatile Presenter presenter;

    /** Set by the platform once it can show dialogs. */
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    /** Shows the loading indicator with {@code text}. */
    public void showLoading(String text) {
        synchronized (this) {
            loading = true;
        }
        if (presenter != null) {
            presenter.showLoading(text);
        }
    }

    /** Hides the loading indicator. */
    public void hideLoading() {
        synchronized (this) {
            loading = false;
        }
        if (presenter != null) {
            presenter.hideLoading();
        }
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    /** Shows a confirm dialog; it replaces one still pending. */
    public void showConfirm(String title, String message, String okText, String cancelText,
            ConfirmListener listener) {
        synchronized (this) {
            confirmListener = listener;
        }
        if (presenter != null) {
            presenter.showConfirm(title, message, okText, cancelText);
        }
    }

    /** Whether a confirm dialog waits for an answer. */
    public synchronized boolean isConfirmShowing() {
        return confirmListener != null;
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
        return listener;
    }
}
