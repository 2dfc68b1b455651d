/*
 * Hands out the web game through getInstance, which holds it only weakly and builds a new one when
 * none exists or the old one was collected.
 */
package com.obmebex.lms.course.object.guess.web;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

/**
 * ObjectGuessWeb的Game
 */
public class ObjectGuessWebGame extends BaseEnglishGame<ObjectGuessWebWorld, ObjectGuessWebAsset> {

    private static WeakReference<ObjectGuessWebGame> instance;

    /**
     * 获取当前Game的唯一实例
     */
    public static ObjectGuessWebGame getInstance() {
        // get() gives null once the game is collected, so the unset case and the collected case
        // both fall into the rebuild below.
        ObjectGuessWebGame gameInstance = (instance == null) ? null : instance.get();
        if (gameInstance == null) {
            gameInstance = new ObjectGuessWebGame();
            instance = new WeakReference<>(gameInstance);
        }
        return gameInstance;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
