/*
 * Gives out one shared instance of the basket game while anything else still refers to it, and
 * reports the basket asset type.
 */
package com.obmebex.lms.course.object.collect.basket;

import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class ObjectCollectBasketGame extends BaseEnglishGame<ObjectCollectBasketWorld, BaseEnglishAsset> {

    private static WeakReference<ObjectCollectBasketGame> instance;

    /**
     * 单例
     *
     * @return 无实例则创建，有则直接返回
     */
    public static ObjectCollectBasketGame getInstance() {
        ObjectCollectBasketGame game = null;
        if (instance != null) {
            game = instance.get();
        }
        // Reached on the first call and also after the weakly held game was garbage-collected,
        // when get() returned null.
        if (game == null) {
            game = new ObjectCollectBasketGame();
            instance = new WeakReference<ObjectCollectBasketGame>(game);
        }
        return game;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
