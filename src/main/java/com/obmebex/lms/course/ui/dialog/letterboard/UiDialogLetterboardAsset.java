/*
 * Binds the letterboard dialog's game to a DialogAsset, passing the same asset file type,
 * BaseEnglishAsset.getAssetFileType(), as the other dialogs.
 */
package com.obmebex.lms.course.ui.dialog.letterboard;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The assets of this dialog: its layout.
 */
public class UiDialogLetterboardAsset extends DialogAsset {

    public UiDialogLetterboardAsset(DialogGame<?, ?> game) {
        super(game, BaseEnglishAsset.getAssetFileType());
    }
}
