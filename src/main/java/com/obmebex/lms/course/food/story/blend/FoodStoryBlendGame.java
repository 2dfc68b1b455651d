/*
 * Hands out one shared blend game object, held only through a weak reference, so getInstance
 * builds a fresh one when none exists yet or the last one was garbage collected.
 */
package com.obmebex.lms.course.food.story.blend;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class FoodStoryBlendGame extends BaseEnglishGame<FoodStoryBlendWorld, FoodStoryBlendAsset> {

	private static WeakReference<FoodStoryBlendGame> instanceRef = null;

	public static FoodStoryBlendGame getInstance() {
		FoodStoryBlendGame instance = instanceRef == null ? null : instanceRef.get();
		if (instance == null) {
			instance = new FoodStoryBlendGame();
			instanceRef = new WeakReference<FoodStoryBlendGame>(instance);
		}
		return instance;
	}

	@Override
	public String getType() {
		return AssetInfo.TYPE;
	}
}
