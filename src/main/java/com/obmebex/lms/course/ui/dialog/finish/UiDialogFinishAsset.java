/*
 * Gives the finish dialog a DialogAsset bound to its game, using the asset file type that
 * BaseEnglishAsset.getAssetFileType() returns.
 */
package com.obmebex.lms.course.ui.dialog.finish;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The assets of this dialog: its layout.
 */
public class UiDialogFinishAsset extends DialogAsset {

    public UiDialogFinishAsset(DialogGame<?, ?> game) {
        super(game, BaseEnglishAsset.getAssetFileType());
    }
}
