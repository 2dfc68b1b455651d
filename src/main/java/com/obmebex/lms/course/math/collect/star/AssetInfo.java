package com.obmebex.lms.course.math.collect.star;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "math.collect.star";
}
