/*
 * Picks the asset list for the payment dialog from the game's first argument. VARIANT_ONE and
 * VARIANT_TWO each get their own AssetInfo class, and no argument or any other value falls back to
 * the plain AssetInfo.
 */
package com.obmebex.lms.course.ui.dialog.payment;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogPaymentAsset extends DialogAsset {

    public UiDialogPaymentAsset(DialogGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        // With no arguments the first element is never read, so the default list is returned.
        if (getGame().getArguments().length > 0) {
            String variant = getGame().getArguments()[0];
            if (variant.equals(UiDialogPaymentGame.VARIANT_ONE)) {
                return new AssetInfoOne().data;
            } else if (variant.equals(UiDialogPaymentGame.VARIANT_TWO)) {
                return new AssetInfoTwo().data;
            }
        }
        return new AssetInfo().data;
    }
}
