package com.obmebex.lib.gdx.core.ui.moreapps;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

/**
 * The list of the maker's other apps; switching to or from it shows no transition.
 */
public class UiMoreappsGame extends DialogGame<DialogWorld, DialogAsset> {

    private static UiMoreappsGame instance;

    public static UiMoreappsGame getInstance() {
        if (instance == null) {
            instance = new UiMoreappsGame();
        }
        return instance;
    }

    @Override
    public String getType() {
        return "ui.moreapps";
    }
}
