package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * Asks the user to confirm something.
 */
public class UiDialogConfirmGame extends DialogGame<UiDialogConfirmWorld, DialogAsset> {

    private static UiDialogConfirmGame instance;

    private String message = "";
    private boolean cancelHidden;
    private Runnable onConfirm;

    public static UiDialogConfirmGame getInstance() {
        if (instance == null) {
            instance = new UiDialogConfirmGame();
        }
        return instance;
    }

    @Override
    public String getType() {
        return "ui.dialog.confirm";
    }

    /** Shows the message; confirming runs {@code onConfirm}. With {@code cancelHidden} only the confirm button shows. */
    public void showConfirm(String message, boolean cancelHidden, Runnable onConfirm) {
        this.message = message;
        this.cancelHidden = cancelHidden;
        this.onConfirm = onConfirm;
        show();
    }

    String getMessage() {
        return message;
    }

    boolean isCancelHidden() {
        return cancelHidden;
    }

    /** Called by the world with the user's choice. */
    void answer(boolean confirmed) {
        close();
        if (confirmed && onConfirm != null) {
            onConfirm.run();
        }
        onConfirm = null;
    }
}
