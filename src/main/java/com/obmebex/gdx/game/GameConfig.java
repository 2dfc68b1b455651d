package com.obmebex.gdx.game;

/**
 * A game that describes itself for a test run: its type, an extra setting, and a run of its steps
 * without touch or audio.
 */
public interface GameConfig {

    String getType();

    String getExtra();

    void runTest() throws Exception;
}
