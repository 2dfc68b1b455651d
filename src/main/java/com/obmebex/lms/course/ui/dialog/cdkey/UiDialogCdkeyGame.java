/*
 * Holds a lazily created single instance of the activation-code dialog, with the background hidden
 * and fixed type and course-name values.
 */
package com.obmebex.lms.course.ui.dialog.cdkey;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogCdkeyGame extends DialogGame<UiDialogCdkeyWorld, UiDialogCdkeyAsset> {

    private static UiDialogCdkeyGame instance;
    /**
     * The first call creates the dialog; later calls return that same object.
     */
    public static UiDialogCdkeyGame getInstance() {
        if (instance==null){
            instance = new UiDialogCdkeyGame();
        }
        return instance;
    }

    public UiDialogCdkeyGame() {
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
