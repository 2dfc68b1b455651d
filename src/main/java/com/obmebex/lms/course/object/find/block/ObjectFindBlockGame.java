/*
 * Hands out one shared game object held through a weak reference. Callers get the same game while
 * something else keeps it strongly reachable, and a fresh one once it has been collected.
 */
package com.obmebex.lms.course.object.find.block;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class ObjectFindBlockGame extends BaseEnglishGame<ObjectFindBlockWorld, ObjectFindBlockAsset> {

	private static WeakReference<ObjectFindBlockGame> instance = null;

	public static ObjectFindBlockGame getInstance() {
		ObjectFindBlockGame game = instance == null ? null : instance.get();

		// Covers both the first call and a collected referent.
		if (game == null) {
			game = new ObjectFindBlockGame();
			instance = new WeakReference<ObjectFindBlockGame>(game);
		}

		return game;
	}

	@Override
	public String getType() {
		return AssetInfo.TYPE;
	}

}
