package com.obmebex.lms.course.family.select.shoot;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "family.select.shoot";
}
