/*
 * Gives the game of type "object.guess.peek" as one shared instance, run with the peek world and
 * the base English asset.
 */
package com.obmebex.lms.course.object.guess.peek;

import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

/**
 * ObjectGuessPeek的Game
 */
public class ObjectGuessPeekGame extends BaseEnglishGame<ObjectGuessPeekWorld, BaseEnglishAsset> {

    private static WeakReference<ObjectGuessPeekGame> instance;

    /**
     * 获取当前Game的唯一实例
     */
    public static ObjectGuessPeekGame getInstance() {
        // The weak reference lets the game be collected once nothing else holds it, and the next
        // call then builds a new one.
        ObjectGuessPeekGame game = instance == null ? null : instance.get();
        if (game == null) {
            game = new ObjectGuessPeekGame();
            instance = new WeakReference<ObjectGuessPeekGame>(game);
        }
        return game;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
