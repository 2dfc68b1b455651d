/*
 * Holds a lazily created single instance of the caution dialog, with the dialog background hidden;
 * its asset type and course name come from fixed values.
 */
package com.obmebex.lms.course.ui.dialog.caution;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogCautionGame extends DialogGame<UiDialogCautionWorld, UiDialogCautionAsset> {

    private static UiDialogCautionGame instance;
    /**
     * Creates the dialog on first use and afterwards always returns that same object.
     */
    public static UiDialogCautionGame getInstance() {
        if (instance==null){
            instance = new UiDialogCautionGame();
        }
        return instance;
    }

    public UiDialogCautionGame() {
        super();
        setBackgroundVisible(false);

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
