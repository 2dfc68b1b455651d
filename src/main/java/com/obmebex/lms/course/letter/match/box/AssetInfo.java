package com.obmebex.lms.course.letter.match.box;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "letter.match.box";
}
