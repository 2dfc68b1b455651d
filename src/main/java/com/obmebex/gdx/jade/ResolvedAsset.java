package com.obmebex.gdx.jade;

/**
 * An asset entry whose path has been resolved from the game's folder to the asset root.
 */
public class ResolvedAsset extends AssetItem {

    public ResolvedAsset(JadeAssetInfo info, String rootPath) {
        super(info.name, info.type, "//" + rootPath, info.x, info.y);
        width = info.width;
        height = info.height;
    }
}
