package com.obmebex.lms.course.ui.map.start;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "ui.map.start";
}
