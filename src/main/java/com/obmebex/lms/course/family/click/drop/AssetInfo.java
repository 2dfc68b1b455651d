package com.obmebex.lms.course.family.click.drop;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "family.click.drop";
}
