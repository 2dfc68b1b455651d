/*
 * Lazily created singleton dialog game for the cdkey list: the constructor turns preloading off,
 * the asset type comes from AssetInfo.TYPE, and the course name is fixed to "english".
 */
package com.obmebex.lms.course.ui.dialog.listcdkey;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * cdkey列表弹窗
 */
public class UiDialogListcdkeyGame extends DialogGame<UiDialogListcdkeyWorld, UiDialogListcdkeyAsset> {

    private static UiDialogListcdkeyGame INSTANCE;

    /**
     * The first call builds the instance and later calls return that same one;
     * UiDialogListcdkeyEntity reaches its world through this accessor.
     */
    public static UiDialogListcdkeyGame getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UiDialogListcdkeyGame();
        }
        return INSTANCE;
    }

    public UiDialogListcdkeyGame() {
        setPreload(false);
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getCourseName() {
        return "english";
    }

}
