package com.obmebex.lms.course.object.collect.maze;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "object.collect.maze";
}
