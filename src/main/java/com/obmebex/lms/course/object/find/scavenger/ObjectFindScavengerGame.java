/*
 * Entry point for the scavenger game, tied to ObjectFindScavengerWorld and
 * ObjectFindScavengerAsset and reached through a lazily created instance held by a weak reference.
 */
package com.obmebex.lms.course.object.find.scavenger;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class ObjectFindScavengerGame extends BaseEnglishGame<ObjectFindScavengerWorld, ObjectFindScavengerAsset> {

    private static WeakReference<ObjectFindScavengerGame> instance;

    /**
     * 获取ObjectFindScavengerGame实例
     */
    public static ObjectFindScavengerGame getInstance() {
        // Only a weak reference is kept, so once the previous game is collected the next call
        // builds and stores a new one.
        ObjectFindScavengerGame result = instance == null ? null : instance.get();
        if (result == null) {
            result = new ObjectFindScavengerGame();
            instance = new WeakReference<ObjectFindScavengerGame>(result);
            return result;
        }
        return result;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
