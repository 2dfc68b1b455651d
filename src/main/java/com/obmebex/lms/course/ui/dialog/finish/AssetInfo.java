package com.obmebex.lms.course.ui.dialog.finish;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "ui.dialog.finish";
}
