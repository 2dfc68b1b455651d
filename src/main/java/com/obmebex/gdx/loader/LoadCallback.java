package com.obmebex.gdx.loader;

/**
 * Outcome of a load.
 */
public interface LoadCallback {

    /** Everything was loaded. */
    void onSuccess();

    /** The load failed. */
    void onFailure(Throwable t);
}
