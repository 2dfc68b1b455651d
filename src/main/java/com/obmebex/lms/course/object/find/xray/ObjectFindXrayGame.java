/*
 * Gives out one shared X-ray game, built anew when the weakly held one has been garbage-collected,
 * and reports the X-ray asset type.
 */
package com.obmebex.lms.course.object.find.xray;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class ObjectFindXrayGame extends BaseEnglishGame<ObjectFindXrayWorld, ObjectFindXrayAsset> {

    private static WeakReference<ObjectFindXrayGame> instance;

    /**
     * 获取ObjectFindXrayGame实例
     */
    public static ObjectFindXrayGame getInstance() {
        ObjectFindXrayGame result = instance == null ? null : instance.get();
        // Null both before the first call and after collection.
        if (result == null) {
            result = new ObjectFindXrayGame();
            instance = new WeakReference<ObjectFindXrayGame>(result);
        }
        return result;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
