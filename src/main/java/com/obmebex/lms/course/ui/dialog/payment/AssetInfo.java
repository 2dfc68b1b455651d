package com.obmebex.lms.course.ui.dialog.payment;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The asset type of the payment dialog.
 */
public class AssetInfo {
    public static final String TYPE = "ui.dialog.payment";
    public JadeAssetInfo[] data = new JadeAssetInfo[0];
}
