package com.obmebex.lib.gdx.core;

/**
 * Settings of the core library.
 */
public class CoreConfig {

    /** Base address of the content and payment server; a run sets it. */
    public static String serverUrl = System.getProperty("lms.serverUrl", "");

    /** Whether the splash must download the shared content first. */
    public static boolean requireDownload;

    /** Folder of the asset root; empty for the device's external storage. */
    public static String assetRootPath = "";
}
