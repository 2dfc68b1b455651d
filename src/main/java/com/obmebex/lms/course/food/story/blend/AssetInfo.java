package com.obmebex.lms.course.food.story.blend;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "food.story.blend";
}
