package com.obmebex.gdx.config;

/**
 * Engine-wide settings.
 */
public class GdxConfig {

    /** Debug logging. */
    public static boolean DEBUG = false;

    /** Distribution channel tag, set by the application before anything reads it. */
    public static String channel = "";

    /** Kind of app (the course it runs). */
    public static String appType = "";

    /** Width of the designed world, in world units. */
    public static float width = 1200;

    /** Height of the designed world, in world units. */
    public static float height = 800;
}
