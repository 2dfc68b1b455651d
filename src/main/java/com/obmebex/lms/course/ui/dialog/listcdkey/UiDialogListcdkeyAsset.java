/*
 * Gives the listcdkey dialog a DialogAsset bound to its game, passing the asset file type from
 * BaseEnglishAsset.getAssetFileType() to the superclass.
 */
package com.obmebex.lms.course.ui.dialog.listcdkey;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The assets of this dialog: its layout.
 */
public class UiDialogListcdkeyAsset extends DialogAsset {

    public UiDialogListcdkeyAsset(DialogGame<?, ?> game) {
        super(game, BaseEnglishAsset.getAssetFileType());
    }
}
