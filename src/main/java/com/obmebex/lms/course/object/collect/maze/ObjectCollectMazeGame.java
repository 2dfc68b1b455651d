package com.obmebex.lms.course.object.collect.maze;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

/**
 * 游戏上下文管理
 */

public class ObjectCollectMazeGame extends BaseEnglishGame<ObjectCollectMazeWorld, ObjectCollectMazeAsset> {

    private static WeakReference<ObjectCollectMazeGame> instanceRef;

    /**
     * Only a weak reference is held. Once the game is collected, a fresh instance is created and
     * any stored arguments are gone, so callers needing the same instance must keep their own
     * reference.
     */
    public static ObjectCollectMazeGame getInstance() {
        ObjectCollectMazeGame instance = null;
        if (instanceRef == null)
            instance = null;
        else
            instance = instanceRef.get();
        if (instance == null) {
            instance = new ObjectCollectMazeGame();
            instanceRef = new WeakReference<ObjectCollectMazeGame>(instance);
        }
        return instance;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

    private String[] arguments;

    @Override
    public String getPrimaryArgument() {
        // Before setLayoutArguments is called, this falls back to the superclass. Afterwards it returns
        // the first stored argument, which fails on an empty array.
        if (arguments == null)
            return super.getPrimaryArgument();
        else
            return arguments[0];
    }

    /**
     * Sets the game's own copy of the arguments, which names the layout; the launch arguments
     * stay as they are.
     */
    public void setLayoutArguments(String... args) {
        arguments = args;
    }

}
