/*
 * Keeps the star-jar math game behind a weakly referenced instance and reports its asset type from
 * the package's AssetInfo.
 */
package com.obmebex.lms.course.math.collect.star;

import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class MathCollectStarGame extends BaseEnglishGame<MathCollectStarWorld, BaseEnglishAsset> {

    private static WeakReference<MathCollectStarGame> instance;

    /**
     * 单例
     *
     * @return 无实例则创建，有则直接返回
     */
    public static MathCollectStarGame getInstance() {
        MathCollectStarGame game = null;
        if (instance != null) {
            game = instance.get();
        }
        // Null when no game was made yet or the last one was garbage-collected; a fresh game is
        // then built and referenced weakly again.
        if (game == null) {
            game = new MathCollectStarGame();
            instance = new WeakReference<MathCollectStarGame>(game);
        }
        return game;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
