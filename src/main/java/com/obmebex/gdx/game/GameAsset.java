package com.obmebex.gdx.game;

/**
 * Root of all game assets.
 */
public abstract class GameAsset {
}
