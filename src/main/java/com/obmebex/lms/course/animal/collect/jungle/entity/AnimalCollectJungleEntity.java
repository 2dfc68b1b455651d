/*
 * Wraps one jungle animal frame entity as a draggable container and puts it in the world in place
 * of the raw entity, at the same z order. When a drag ends, it locks dragging, plays the animal's
 * sound and tweens the animal onto its target icon over one second. The tween callback then speaks
 * the animal word, raises the icon's level and bursts the world's star there. Finally it either
 * advances the world's currentIndex or calls finish. The world and asset are whatever the game
 * singleton returns when the entity is constructed.
 */
package com.obmebex.lms.course.animal.collect.jungle.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.animal.collect.jungle.AnimalCollectJungleAsset;
import com.obmebex.lms.course.animal.collect.jungle.AnimalCollectJungleGame;
import com.obmebex.lms.course.animal.collect.jungle.AnimalCollectJungleWorld;

public class AnimalCollectJungleEntity extends DragAndDropEntityContainer<FrameAnimationEntity> {

	/**
	 * 动物吸入园地的时间
	 */
	public static final float DURATION_SETTLE = 1f;

	/**
	 * 游戏数据
	 */
	private AnimalCollectJungleWorld mWorld = AnimalCollectJungleGame.getInstance().getWorld();

	private AnimalCollectJungleAsset mAsset = AnimalCollectJungleGame.getInstance().getAsset();

	/**
	 * 该动物对应的字符串
	 */
	private String mAnimalName;

	/**
	 * 该动物的音效
	 */
	private String mSoundEffectName;

	public AnimalCollectJungleEntity(FrameAnimationEntity entity, String animalName, String soundEffectName) {
		super(entity);
		setZOrder(entity.getZOrder());
		mWorld.removeEntity(entity);
		mWorld.addEntity(this);
		mAnimalName = animalName;
		mSoundEffectName = soundEffectName;

	}

	/**
	 * 拖拽停止
	 */
	@Override
	public void onDragEnd(float touchX, float touchY, float orgX, float orgY, float dragX, float dragY) {
		// Every drag end settles the animal into its own target, whatever the drop coordinates.
		settleIntoSlot();
	}

	/**
	 * 吸入到园地中
	 */
	private void settleIntoSlot() {
		mWorld.stopIdleTimer();
		// 不允许拖拽
		setDraggable(false);

		// 计算落点位置
		float x = getTarget().getCenterX() - getWidth() / 2;
		// Example: a 100 x 80 animal and an icon centered at (500, 300) give a top-left of (450,
		// 260), which puts the two centers together.
		float y = getTarget().getCenterY() - getHeight() / 2;

		// 播放声音
		if (mWorld.getEnglishAsset().getSound(mSoundEffectName).isLoaded()) {
			mWorld.playSound(mSoundEffectName);
		}

		// 动画：中心点落在槽位中心
		moveTo(new Vector2(x, y), DURATION_SETTLE, new TweenCallback() {
			@Override
			public void onEvent(int eventType, BaseTween<?> tween) {

				setVisibility(1);

				String word = mAsset.getProperty(mAnimalName);
				mWorld.playVoice(word);
				LevelListEntity icon = (LevelListEntity) getTarget();

				icon.setLevel(2);

				// Resetting the non-looping explode animation before play lets the single star
				// replay at each new icon.
				mWorld.star.setAnimation("explode", false);
				mWorld.star.setPosition(icon.getCenterX(), icon.getCenterY());
				mWorld.star.play();

				// Before this step, currentIndex equals the number of animals already collected.
				// The seventh arrival sees 6, and 6 + 1 >= 7 calls finish instead of incrementing.
				if (mWorld.currentIndex + 1 >= AnimalCollectJungleWorld.ANIMAL_COUNT) {
					mWorld.finish();
				} else {
					mWorld.currentIndex++;
				}
			}
		});
	}
}
