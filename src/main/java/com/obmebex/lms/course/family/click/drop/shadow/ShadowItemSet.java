/*
 * Manages one row of a shadow-drop round: shadow sprites that show how many items belong there, a
 * touchable placeholder covering the row, and the items the player adds by tapping it. Each tap
 * adds an item that slides into the next slot and records the time in the owning controller's
 * lastTouchTime. getState compares the number of added items with maxCount to report one of four
 * states. blinkExcessItems flashes the items beyond maxCount, and removeFromWorld takes the
 * placeholder, shadows and items out of the world.
 */
package com.obmebex.lms.course.family.click.drop.shadow;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.TouchListener;
import com.obmebex.lms.course.family.click.drop.FamilyClickDropGame;
import com.obmebex.lms.course.family.click.drop.FamilyClickDropWorld;
import com.obmebex.lms.course.family.click.drop.controller.ShadowDropController;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个影子集合逻辑控制快
 *
 */
public class ShadowItemSet {
	
	private static final int MAX_ITEM_COUNT = 5;

	private PlaceholderEntity placeholder;
	private FamilyClickDropWorld world;
	private ShadowDropController owner;
	
	private SpriteEntity[] shadows;
	private Vector2 initCenter;
	private float rotation;
	private int maxCount;
	
	private int itemCount;
	// 0: 未满
	// 1: exact
	// 2: overflow
	// 3: overkill
	private int state;
	private List<SpriteEntity> items;

	public ShadowItemSet(ShadowDropController container, SpriteEntity[] shadows, Vector2 initCenterPos, float rotation, int maxCount) {
		this.world = FamilyClickDropGame.getInstance().getWorld();
		this.owner = container;
		this.shadows = shadows;
		this.initCenter = initCenterPos;
		this.rotation = rotation;
		this.maxCount = maxCount;
		itemCount = 0;
		state = 0;

		items = new ArrayList<>();

		createPlaceholder();
		positionShadows();
	}

	/**
	 * 创建placeholder实体，以及placehodler事件后的逻辑处理
	 */
	private void createPlaceholder() {
		// 创建并放置placeholder
		placeholder = new PlaceholderEntity();
		world.addEntity(placeholder);
		// Size is taken crosswise from the first shadow, its height giving the width, so shadows
		// must hold at least one sprite.
		placeholder.setWidth(world.itemSpacing.x * 3 + shadows[0].getHeight());
		placeholder.setHeight(shadows[0].getWidth());
		// rotation / 90 picks the direction. With spacing 100, rotation 90 places the placeholder
		// 150 to the right of initCenter.x, and -90 places it 150 to the left.
		placeholder.setPosition(initCenter.x + 1.5f * world.itemSpacing.x * (rotation / 90), initCenter.y);
		placeholder.setTouchBounds(placeholder.getBounds());

		// 添加点击事件监听器
		placeholder.addTouchListener(new TouchListener() {

			@Override
			public void onTouchDown(Entity entity, int pointer, float x, float y) {
				world.playSound("click");

				addItem();

				owner.setLastTouchTime(TimeUtils.millis());
			}

			@Override
			public void onTouchUp(Entity entity, int pointer, float x, float y) {
				
			}

		});
	}

	/**
	 * 排布初始化时影子
	 */
	private void positionShadows() {
		for (int i = 0; i < shadows.length; i++) {
			// Shadow i moves one spacing per index in the same direction. With spacing 100 and
			// rotation -90, shadow 2 lands at initCenter.x - 200.
			shadows[i].setPosition(initCenter.x + world.itemSpacing.x * rotation / 90 * i, initCenter.y);
			shadows[i].setRotation(rotation);
			world.addEntity(shadows[i]);
		}
	}

	/**
	 * 添加一个物品，并移动到对齐位置
	 */
	private void addItem() {
		SpriteEntity newItem = new SpriteEntity(world.getEnglishAsset().getTextureRegion(owner.getCurrentWord() + "_item"));
		// Every new item starts at the world's horizontal centre and is tweened from there.
		newItem.setPosition(world.getWidth() / 2, initCenter.y);
		newItem.setRotation(rotation);
		world.addEntity(newItem);
		items.add(newItem);

		// itemCount is read before it is incremented, so the first item takes slot 0. With spacing
		// 100, item width 40 and itemCount 2, rotation 90 targets initCenter.x + 180, and any
		// other rotation targets initCenter.x - 220.
		if (rotation == 90) {
			Tween.to(newItem, 1, 0.3f)
			.target(initCenter.x + world.itemSpacing.x * itemCount - newItem.getWidth() / 2)
			.start(world.getTweenManager());
		} else {
			Tween.to(newItem, 1, 0.3f)
			.target(initCenter.x + (world.itemSpacing.x * itemCount + newItem.getWidth() / 2) * -1)
			.start(world.getTweenManager());
		}
		
		// Nothing caps the count, so taps keep adding items past MAX_ITEM_COUNT.
		itemCount++;
	}

	/**
	 * 根据当前影子集合状态更新
	 */
	private void updateState() {
		// The exact match is checked before the MAX_ITEM_COUNT test. With maxCount 3, counts 0 to
		// 2 give 0, 3 gives 1, 4 gives 2, and 5 or more give 3.
		if (itemCount == maxCount) {
			state = 1;
		} else if (itemCount >= MAX_ITEM_COUNT) {
			state = 3;
		} else if (itemCount > maxCount) {
			state = 2;
		} else {
			state = 0;
		}
	}

	public int getState() {
		updateState();
		return state;
	}

	/**
	 * 闪烁多余的影子
	 */
	public void blinkExcessItems() {
		if (itemCount > maxCount) {
			// Only items at indexes maxCount to itemCount - 1 blink, each through a 0.32 s
			// sequence of four tweens toward 0, 1, 0, 1.
			for (int i = maxCount; i < itemCount; i++) {
				final SpriteEntity item = items.get(i);
				Timeline.createSequence()
				.push(Tween.to(item, 8, 0.1f).target(0))
				.push(Tween.to(item, 8, 0.1f).target(1))
				.push(Tween.to(item, 8, 0.06f).target(0))
				.push(Tween.to(item, 8, 0.06f).target(1))
				.start(world.getTweenManager());
			}
		}
	}

	/**
	 * 移出场景
	 */
	public void removeFromWorld() {
		// The items and shadows lists are not cleared, so they still hold the removed entities
		// afterwards.
		world.removeEntity(placeholder);
		for (SpriteEntity e : shadows) {
			world.removeEntity(e);
		}
		for (SpriteEntity e : items) {
			world.removeEntity(e);
		}
	}

	public PlaceholderEntity getPlaceholder() {
		return placeholder;
	}

	public int getMaxCount() {
		return maxCount;
	}
}
