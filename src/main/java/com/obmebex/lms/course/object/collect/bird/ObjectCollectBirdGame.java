/*
 * Hands out one shared bird game through getInstance, holding it only weakly so that a fresh game
 * is built once the previous one has been garbage-collected, and reports its type from AssetInfo.
 */
package com.obmebex.lms.course.object.collect.bird;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class ObjectCollectBirdGame extends BaseEnglishGame<ObjectCollectBirdWorld, ObjectCollectBirdAsset> {

	private static WeakReference<ObjectCollectBirdGame> instance;

	public static ObjectCollectBirdGame getInstance() {
		ObjectCollectBirdGame game;
		if (instance == null) {
			game = null;
		} else {
			game = instance.get();
		}

		if (game == null) {
			game = new ObjectCollectBirdGame();
			instance = new WeakReference<ObjectCollectBirdGame>(game);
		}
		return game;
	}

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
