package com.obmebex.lib.gdx.core.data.web;

/**
 * A web-service response: its error code (0 = success).
 */
public class StringResponse {

    /** Server error code; 0 means success. */
    public int errorCode;
}
