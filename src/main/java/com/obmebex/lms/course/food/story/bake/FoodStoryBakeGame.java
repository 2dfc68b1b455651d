/*
 * Hands out one shared bake game object, held only through a weak reference, so getInstance builds
 * a fresh one when none exists yet or the last one was garbage collected.
 */
package com.obmebex.lms.course.food.story.bake;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class FoodStoryBakeGame  extends BaseEnglishGame<FoodStoryBakeWorld, FoodStoryBakeAsset> {

	private static WeakReference<FoodStoryBakeGame> instanceRef = null;

	public static FoodStoryBakeGame getInstance() {
		FoodStoryBakeGame instance = instanceRef == null ? null : instanceRef.get();
		if (instance == null) {
			instance = new FoodStoryBakeGame();
			instanceRef = new WeakReference<FoodStoryBakeGame>(instance);
		}
		return instance;
	}

	@Override
	public String getType() {
		return AssetInfo.TYPE;
	}
}
