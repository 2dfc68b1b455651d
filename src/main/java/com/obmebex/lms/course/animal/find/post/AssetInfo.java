package com.obmebex.lms.course.animal.find.post;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "animal.find.post";
}
