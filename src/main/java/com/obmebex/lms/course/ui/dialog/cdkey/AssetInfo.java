package com.obmebex.lms.course.ui.dialog.cdkey;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "ui.dialog.cdkey";
}
