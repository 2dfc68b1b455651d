package com.obmebex.gdx.loader;

/**
 * Something that loads its data in the background and reports to a callback.
 */
public interface Loadable {

    /** Starts loading; {@code callback} hears the outcome once. */
    void load(LoadCallback callback);
}
