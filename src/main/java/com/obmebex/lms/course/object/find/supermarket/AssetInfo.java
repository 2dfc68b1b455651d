package com.obmebex.lms.course.object.find.supermarket;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "object.find.supermarket";
}
