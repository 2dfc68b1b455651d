package com.obmebex.lms.course.object.guess.web;

/**
 * The asset type of this package's game.
 */
public class AssetInfo {
    public static final String TYPE = "object.guess.web";
}
