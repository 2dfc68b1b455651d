package com.obmebex.lib.gdx.core.ui.dialog.parental;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * The parental gate: a sum a child cannot yet answer stands before grown-up pages.
 */
public class UiDialogParentalGame extends DialogGame<UiDialogParentalWorld, DialogAsset> {

    private static UiDialogParentalGame instance;

    private Runnable onGranted;

    public static UiDialogParentalGame getInstance() {
        if (instance == null) {
            instance = new UiDialogParentalGame();
        }
        return instance;
    }

    @Override
    public String getType() {
        return "ui.dialog.parental";
    }

    /** Asks the question; a right answer runs {@code onGranted}, a wrong one only closes the gate. */
    public void requestAccess(Runnable onGranted) {
        this.onGranted = onGranted;
        show();
    }

    /** Called by the world with the answer given. */
    void answer(boolean right) {
        close();
        if (right && onGranted != null) {
            onGranted.run();
        }
        onGranted = null;
    }
}
