package com.obmebex.lms.course.plant.story.grow;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "plant.story.grow";
}
