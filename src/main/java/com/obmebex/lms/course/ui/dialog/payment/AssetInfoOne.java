package com.obmebex.lms.course.ui.dialog.payment;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The asset type of the payment dialog, and the assets of its "one" variant (its scene is the layout of that variant).
 */
public class AssetInfoOne {

    public JadeAssetInfo[] data = new JadeAssetInfo[0];
}
