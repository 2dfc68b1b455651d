package com.obmebex.lms.course.letter.song.rhythm;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "letter.song.rhythm";
}
