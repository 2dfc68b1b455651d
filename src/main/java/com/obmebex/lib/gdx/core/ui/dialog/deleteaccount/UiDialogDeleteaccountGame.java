package com.obmebex.lib.gdx.core.ui.dialog.deleteaccount;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * Tells the user how to delete the account, and deletes it when asked to.
 */
public class UiDialogDeleteaccountGame extends DialogGame<UiDialogDeleteaccountWorld, DialogAsset> {

    private static UiDialogDeleteaccountGame instance;

    public static UiDialogDeleteaccountGame getInstance() {
        if (instance == null) {
            instance = new UiDialogDeleteaccountGame();
        }
        return instance;
    }

    @Override
    public String getType() {
        return "ui.dialog.deleteaccount";
    }
}
