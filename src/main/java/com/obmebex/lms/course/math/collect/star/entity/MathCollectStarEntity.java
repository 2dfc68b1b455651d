/*
 * Handles a star dropped into the jar: when its drag ends the star is locked, sounds play, and it
 * flies to a random point on the jar mouth while spinning and fading. After the flight the next
 * box fades in. The shared world counters currentIndex and itemCount change so the jar and counter
 * show the new total at once. When the box's fade ends, the star is committed, and the world is
 * told once every star is in.
 */
package com.obmebex.lms.course.math.collect.star.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.math.collect.star.MathCollectStarGame;
import com.obmebex.lms.course.math.collect.star.MathCollectStarWorld;

public class MathCollectStarEntity extends DragAndDropEntityContainer<SpriteEntity> {

    public static final float DURATION_APPEAR = 0.5f;

    public static final float DURATION_FLY = 1f;

    public static final float JUMP_DISTANCE = 200f;

    /**
     * Horizontal range of the jar mouth before the world's center offset is added; a target picked
     * here is where the star's center lands.
     */
    public static final float JAR_MOUTH_X_MIN = 516f;
    public static final float JAR_MOUTH_X_MAX = 716f;

    public static final float JAR_MOUTH_Y = 460f;

    // 游戏控制
    MathCollectStarWorld mWorld = MathCollectStarGame.getInstance().getWorld();

    /**
     * 创建一个容器
     * @param entity 容器主体
     */
    public MathCollectStarEntity(SpriteEntity entity) {
        super(entity);
    }


	/**
	 * A star is dragged only once, as dragging and touch are switched off first. The stars counted
	 * in the jar are currentIndex plus itemCount. itemCount holds stars whose appear tween has not
	 * finished yet.
	 */
	@Override
	public void onDragEnd(float touchX, float touchY, float orgX, float orgY, float dragX, float dragY) {
		// 禁止再次拖动
		setDraggable(false);
		setTouchable(false);

		mWorld.playSound("star_1");

		// star_1 plays at once, while select waits for this 0.2 s schedule plus the delay passed
		// to playSoundDelayed.
		mWorld.schedule(new Timer.Task() {
            @Override
            public void run() {
                mWorld.playSoundDelayed("select", 1f);
            }
        }, 0.2f);


		// Half the width and height are subtracted below so the star's center reaches the target,
		// not its corner; e.g. a random 600 with offset 0 and width 100 gives an x target of 550.
		float targetY = JAR_MOUTH_Y;

        // 在瓶口范围内随机取横坐标，然后加上偏移值。
		float targetX = GdxUtil.random(JAR_MOUTH_X_MIN, JAR_MOUTH_X_MAX) + mWorld.getCenterOffset();
        // 补间类型: 1 横坐标, 2 纵坐标, 4 旋转, 8 透明度
        Timeline.createParallel()
                .push(Tween.to(this, 1, DURATION_FLY).target(targetX - getWidth() / 2))
                .push(Tween.to(this, 2, DURATION_FLY).target(targetY - getHeight() / 2))
                .push(Tween.to(this, 4, DURATION_FLY).target(720))
                .push(Tween.to(this, 8, DURATION_FLY).target(0f))
                .start(mWorld.getTweenManager());

        // The box revealed is the first one not yet counted, pending stars included: with
        // currentIndex 2 and one star still appearing, index 3 is used.
        SpriteEntity currentBox = mWorld.itemEntities[mWorld.currentIndex + mWorld.itemCount];

        currentBox.setVisibility(0);
        currentBox.setAlpha(0.0f);

        // 下一组物体出现
        Timeline appearTimeline = Timeline.createParallel()
                .push(Tween.to(currentBox, 8, DURATION_APPEAR).target(1f))
                .push(Tween.to(this, 4, DURATION_APPEAR).target(360))
                .delay(DURATION_FLY)
                .start(mWorld.getTweenManager());

        // Raised before the jar and counter update so both already include this star, e.g.
        // currentIndex 2 with nothing pending shows 3.
        mWorld.itemCount++;

        mWorld.jar.setVisibility(0);

        mWorld.jar.setValue(mWorld.currentIndex + mWorld.itemCount);

        mWorld.showCount(String.valueOf(mWorld.currentIndex + mWorld.itemCount));

        appearTimeline.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // Moves this star from pending to committed, so the sum shown stays the same.
                mWorld.currentIndex++;
                mWorld.itemCount--;

                // onAllCollected runs when the star whose box fade ends brings currentIndex up to
                // totalCount.
                if (mWorld.currentIndex >= mWorld.totalCount) {
                    mWorld.onAllCollected();
                }
            }
        });
	}

    @Override
    public void onTouch(int type, float x, float y) {
        // The container's touch state is refreshed after it handles the event.
        super.onTouch(type, x, y);
        refreshState();
    }
}
