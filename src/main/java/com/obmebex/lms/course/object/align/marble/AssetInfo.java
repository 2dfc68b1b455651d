package com.obmebex.lms.course.object.align.marble;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "object.align.marble";
}
