package com.obmebex.lib.gdx.core.progress;

/**
 * Something that knows how far the user has come, from 0 to 1.
 */
public interface ProgressProvider {

    float getProgress();
}
