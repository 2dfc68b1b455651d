/*
 * Lazily created singleton dialog game for the letter board: the constructor turns preloading off,
 * the asset type comes from AssetInfo.TYPE, and the course name is fixed to "english".
 */
package com.obmebex.lms.course.ui.dialog.letterboard;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 字卡板对话框
 */
public class UiDialogLetterboardGame extends DialogGame<UiDialogLetterboardWorld, UiDialogLetterboardAsset> {

    private static UiDialogLetterboardGame INSTANCE;

    /**
     * The first call builds the instance and later calls return that same one;
     * UiDialogLetterboardEntity reaches its world through this accessor.
     */
    public static UiDialogLetterboardGame getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UiDialogLetterboardGame();
        }
        return INSTANCE;
    }

    public UiDialogLetterboardGame() {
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
