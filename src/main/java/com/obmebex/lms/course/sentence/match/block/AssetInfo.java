package com.obmebex.lms.course.sentence.match.block;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "sentence.match.block";
}
