package com.obmebex.lib.gdx.core;

/**
 * Server locations.
 */
public class ServerPaths {

    /** Root of the server's resources. */
    public static String root = CoreConfig.serverUrl;
}
