package com.obmebex.lms.course.ui.dialog.usercenter;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "ui.dialog.usercenter";
}
