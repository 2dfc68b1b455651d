package com.obmebex.lms.course.animal.find.fishing;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "animal.find.fishing";
}
