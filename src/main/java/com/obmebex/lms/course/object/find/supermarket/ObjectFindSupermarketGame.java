package com.obmebex.lms.course.object.find.supermarket;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

/**
 * Entry point for the supermarket game, tied to ObjectFindSupermarketWorld and
 * ObjectFindSupermarketAsset and reached through a lazily created instance held by a weak
 * reference.
 */
public class ObjectFindSupermarketGame extends BaseEnglishGame<ObjectFindSupermarketWorld, ObjectFindSupermarketAsset> {

    private static WeakReference<ObjectFindSupermarketGame> instance;

    /**
     * 获取ObjectFindSupermarketGame实例
     */
    public static ObjectFindSupermarketGame getInstance() {
        // Only a weak reference is kept, so once the previous game has been collected the next
        // call creates and stores a fresh instance.
        ObjectFindSupermarketGame result = instance == null ? null : instance.get();
        if (result == null) {
            result = new ObjectFindSupermarketGame();
            instance = new WeakReference<ObjectFindSupermarketGame>(result);
            return result;
        }
        return result;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

}
