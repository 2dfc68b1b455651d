package com.obmebex.lms.course.tool.collect.garage;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "tool.collect.garage";
}
