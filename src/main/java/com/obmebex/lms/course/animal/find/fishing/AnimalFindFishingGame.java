/*
 * Keeps the fishing game as a lazily created singleton behind a weak reference, creating a new
 * game whenever none exists or the last one was collected, and reports AssetInfo.TYPE as its type.
 */
package com.obmebex.lms.course.animal.find.fishing;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class AnimalFindFishingGame extends BaseEnglishGame<AnimalFindFishingWorld, AnimalFindFishingAsset> {

	/**
	 * 单例模式
	 */
	private static WeakReference<AnimalFindFishingGame> sInstance;

    public static AnimalFindFishingGame getInstance() {
		AnimalFindFishingGame game = sInstance == null ? null : sInstance.get();
        if (game == null) {
        	game = new AnimalFindFishingGame();
            sInstance = new WeakReference<AnimalFindFishingGame>(game);
        }
		return game;
	}

	@Override
	public String getType() {
		return AssetInfo.TYPE;
	}

}
