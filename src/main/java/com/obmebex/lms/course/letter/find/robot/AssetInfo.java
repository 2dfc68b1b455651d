package com.obmebex.lms.course.letter.find.robot;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "letter.find.robot";
}
