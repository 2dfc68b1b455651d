package com.obmebex.lms.course.ui.map.outdoor;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "ui.map.outdoor";
}
