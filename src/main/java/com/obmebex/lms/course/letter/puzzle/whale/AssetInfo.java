package com.obmebex.lms.course.letter.puzzle.whale;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "letter.puzzle.whale";
}
