package com.obmebex.gdx.game;

/**
 * Told when a game ends, with its result.
 */
public interface GameFinishListener {

    void onFinish(BaseGame game, Object response);
}
