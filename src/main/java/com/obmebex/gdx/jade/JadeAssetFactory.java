/*
 * Builds asset list entries with no scene position. Each entry carries one of the type constants
 * that JadeAsset switches on to choose a loader.
 */
package com.obmebex.gdx.jade;

/**
 * Builds asset list entries; an entry made here is named after its file.
 */
public class JadeAssetFactory {

    public static final String IMAGE = "IMAGE";
    public static final String ATLAS = "ATLAS";
    public static final String SPINE = "SPINE";
    public static final String SOUND = "SOUND";
    public static final String MUSIC = "MUSIC";
    public static final String FONT = "FONT";

    public static JadeAssetInfo spine(String path) {
        return new JadeAssetInfo(baseName(path), SPINE, path);
    }

    public static JadeAssetInfo font(String path) {
        return new JadeAssetInfo(baseName(path), FONT, path);
    }

    public static JadeAssetInfo atlas(String path) {
        return new JadeAssetInfo(baseName(path), ATLAS, path);
    }

    /** One region of an atlas, named after the region. */
    public static JadeAssetInfo atlas(String path, String region) {
        // The entry's path is the atlas path, a slash, then the region. For an atlas ending in
        // ".txt", JadeAsset splits it again at ".txt/".
        return new JadeAssetInfo(region, IMAGE, path + "/" + region);
    }

    public static JadeAssetInfo sound(String path) {
        return new JadeAssetInfo(baseName(path), SOUND, path);
    }

    /** An image file. */
    public static JadeAssetInfo create(String file) {
        return new JadeAssetInfo(baseName(file), IMAGE, file);
    }

    static String baseName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // "dir/a.b.png" gives "a.b". Requiring dot > 0 keeps a name like ".x" whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
