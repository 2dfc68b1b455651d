package com.obmebex.lms.course.object.guess.flashlight;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "object.guess.flashlight";
}
