package com.obmebex.lms.course.object.guess.peek;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "object.guess.peek";
}
