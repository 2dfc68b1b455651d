/*
 * Holds the flashlight guessing game as a singleton kept through a weak reference, with the
 * flashlight world and asset classes as its types.
 */
package com.obmebex.lms.course.object.guess.flashlight;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class ObjectGuessFlashlightGame extends BaseEnglishGame<ObjectGuessFlashlightWorld, ObjectGuessFlashlightAsset> {

    private static WeakReference<ObjectGuessFlashlightGame> instanceRef;

    // 取得实例（有垃圾回收后实例可能变成null）
    public static ObjectGuessFlashlightGame getInstance() {
        // The weak reference lets the collector reclaim the game; a later call then builds and
        // stores a new instance, so repeated calls may return different objects.
        ObjectGuessFlashlightGame instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            instance = new ObjectGuessFlashlightGame();
            instanceRef = new WeakReference<ObjectGuessFlashlightGame>(instance);
        }
        return instance;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

}
