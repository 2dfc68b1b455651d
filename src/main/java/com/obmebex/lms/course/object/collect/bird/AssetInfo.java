package com.obmebex.lms.course.object.collect.bird;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "object.collect.bird";
}
