package com.obmebex.lms.course.ui.dialog.listcdkey;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "ui.dialog.listcdkey";
}
