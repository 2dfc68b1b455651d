package com.obmebex.lms.course.family.click.jump;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "family.click.jump";
}
