/*
 * Holds the single word-card dialog game, created on first use and kept for the life of the class,
 * with auto-reboot turned off.
 */
package com.obmebex.lms.course.ui.dialog.wordcard;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 单词卡片主页
 */
public class UiDialogWordcardGame extends DialogGame<UiDialogWordcardWorld, UiDialogWordcardAsset> {
    private static UiDialogWordcardGame instance;

    public UiDialogWordcardGame() {
        setAutoReboot(false);
    }

    /**
     * Unlike the user-center game, this keeps a strong reference, so the same instance is returned
     * on every call.
     */
    public static UiDialogWordcardGame getInstance() {
        if (instance == null) {
            instance = new UiDialogWordcardGame();
        }
        return instance;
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
