package com.obmebex.lms.course.letter.trace.theatre;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "letter.trace.theatre";
}
