package com.obmebex.gdx.jade;

/**
 * Turns asset list paths into paths from the asset root: "//x" is already from the root, "/x" is in
 * the game's course folder, and any other path is in the game's own folder.
 */
public class AssetResolver {

    private final JadeGame<?, ?> game;

    public AssetResolver(JadeGame<?, ?> game) {
        this.game = game;
    }

    public ResolvedAsset[] resolve(JadeAssetInfo[] infos) {
        ResolvedAsset[] resolved = new ResolvedAsset[infos.length];
        for (int i = 0; i < infos.length; i++) {
            resolved[i] = new ResolvedAsset(infos[i], resolvePath(infos[i].path));
        }
        return resolved;
    }

    public String resolvePath(String path) {
        if (path.startsWith("//")) {
            return path.substring(2);
        }
        if (path.startsWith("/")) {
            return game.getCourseName() + path;
        }
        return game.getDirectory() + "/" + path;
    }
}
