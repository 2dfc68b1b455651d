package com.obmebex.lms.course.letter.find.stocking;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "letter.find.stocking";
}
