/*
 * Gives the game of type "tool.collect.garage" as one shared instance, run with the garage world.
 */
package com.obmebex.lms.course.tool.collect.garage;

import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class ToolCollectGarageGame extends BaseEnglishGame<ToolCollectGarageWorld, BaseEnglishAsset> {

    private static WeakReference<ToolCollectGarageGame> instanceRef = null;

    public static ToolCollectGarageGame getInstance() {
        // The instance is held weakly, so once no caller keeps it and it is collected, the next
        // call creates and stores a fresh game.
        ToolCollectGarageGame instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            instance = new ToolCollectGarageGame();
            instanceRef = new WeakReference<ToolCollectGarageGame>(instance);
        }
        return instance;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
