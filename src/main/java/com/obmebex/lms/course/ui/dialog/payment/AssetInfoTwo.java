package com.obmebex.lms.course.ui.dialog.payment;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The asset type of the payment dialog, and the assets of its "two" variant (its scene is the layout of that variant).
 */
public class AssetInfoTwo {

    public JadeAssetInfo[] data = new JadeAssetInfo[0];
}
