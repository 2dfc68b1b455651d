package com.obmebex.lms.course.math.count.picture;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "math.count.picture";
}
