package com.obmebex.lms.course.food.story.bake;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "food.story.bake";
}
