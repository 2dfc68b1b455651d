package com.obmebex.lms.course.animal.collect.jungle;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "animal.collect.jungle";
}
