package com.obmebex.gdx.game;

import com.obmebex.gdx.jade.JadeGame;

/**
 * Starts games whose arguments are set; there is none until the game manager has started.
 */
public class GameLauncher {

    private static GameLauncher instance;

    public static GameLauncher getInstance() {
        return instance;
    }

    static void setInstance(GameLauncher launcher) {
        instance = launcher;
    }

    public void launch(JadeGame<?, ?> game) {
        GameManager.getInstance().startGame(game);
    }
}
