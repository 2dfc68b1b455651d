package com.obmebex.gdx.jade;

/**
 * An asset entry whose path is known relative to the asset root.
 */
public class AssetItem extends JadeAssetInfo {

    public AssetItem(String name, String type, String path, String x, String y) {
        super(name, type, path, x, y);
    }
}
