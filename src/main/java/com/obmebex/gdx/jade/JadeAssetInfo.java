package com.obmebex.gdx.jade;

/**
 * One entry of a game's asset list: a named file, and where it stands in the scene when it has a
 * position ("" for none; a trailing "c" centres the entity on that value).
 */
public class JadeAssetInfo {

    public final String name;
    public final String type;
    public final String path;
    public final String x;
    public final String y;

    /** Size of a placeholder entry, 0 otherwise. */
    public float width;
    public float height;

    public JadeAssetInfo(String name, String type, String path) {
        this(name, type, path, "", "");
    }

    public JadeAssetInfo(String name, String type, String path, String x, String y) {
        this.name = name;
        this.type = type;
        this.path = path;
        this.x = x == null ? "" : x;
        this.y = y == null ? "" : y;
    }

    /** Whether the entry is placed in the scene as an entity. */
    public boolean hasPosition() {
        return !x.isEmpty() && !y.isEmpty();
    }
}
