package com.obmebex.gdx.storage;

/**
 * Data that can be saved with the game storage.
 */
public interface StorableData {
}
