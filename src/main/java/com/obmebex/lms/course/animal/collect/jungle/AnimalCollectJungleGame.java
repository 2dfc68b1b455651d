/*
 * Keeps the jungle animal-collecting game as a lazily created singleton behind a weak reference,
 * so getInstance builds a new game whenever none exists yet or the previous one has been
 * reclaimed, and getType reports AssetInfo.TYPE.
 */
package com.obmebex.lms.course.animal.collect.jungle;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class AnimalCollectJungleGame extends BaseEnglishGame<AnimalCollectJungleWorld, AnimalCollectJungleAsset> {

    /**
     * 单例模式
     */
    private static WeakReference<AnimalCollectJungleGame> sInstance;

    public static AnimalCollectJungleGame getInstance() {
        AnimalCollectJungleGame game = sInstance == null ? null : sInstance.get();
        if (game == null) {
            game = new AnimalCollectJungleGame();
            sInstance = new WeakReference<AnimalCollectJungleGame>(game);
        }
        return game;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
