package com.obmebex.gdx.loader;

/**
 * Follows the loading of a set of files.
 */
public interface LoadListener {

    /** Loading progress, 0 to 1. */
    void onProgress(float progress);

    /** One file was loaded. */
    void onFileLoaded(String path);

    /** All files were loaded. */
    void onComplete();
}
