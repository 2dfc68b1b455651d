/*
 * Moves the world's gather target into one of Yangyang's item bones. gatherItem records the
 * target's offset from that bone and tweens the offset toward the value 0. While gathering, update
 * puts the target at the bone's current position plus that offset. The tween callback then ends
 * gathering and calls the world's onGatherComplete.
 */
package com.obmebex.lms.course.object.collect.basket.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.lms.course.object.collect.basket.ObjectCollectBasketGame;
import com.obmebex.lms.course.object.collect.basket.ObjectCollectBasketWorld;

public class ObjectCollectBasketYangyang extends SpineAnimationEntity {
	
	public static final float DURATION_GATHER = 0.5f;
	
	/**
	 * Read from the game singleton when the object is built, so the game's world must already
	 * exist before construction.
	 */
	private ObjectCollectBasketWorld mWorld = ObjectCollectBasketGame.getInstance().getWorld();
	
	private boolean mIsGathering;
	private int mItemIndex;
	/**
	 * Offset from the item bone to the gather target; it is set only in gatherItem, and update
	 * reads it only while mIsGathering is true.
	 */
	private Vector2 relativePos;
	
	/**
	 * Takes position and animation data from the given entity, removes that given entity from
	 * the world, and registers this object as the world's Yangyang.
	 */
	public ObjectCollectBasketYangyang(SpineAnimationEntity entity)
	{
		super(entity.getX(), entity.getY(), entity.getSpineData());
		
		mWorld.removeEntity(entity);
		mWorld.setYangyang(this);
	}
	
	public void gatherItem(int itemIndex)
	{
		mItemIndex = itemIndex;
		mIsGathering = true;
		
		// Bones are numbered from one, so itemIndex 0 looks up "item1"; Spine's findBone returns
		// null for an unknown name, and the next line would then throw.
		Bone destBone = this.getSkeleton().findBone("item"+(mItemIndex+1));
		Vector2 destPos = new Vector2(this.getX()+destBone.getWorldX(), this.getY()+destBone.getWorldY());
		
		// The target's current center minus the bone point, so adding it back to the bone point
		// reproduces where the target is now.
		relativePos = mWorld.gatherTarget.getCenterPosition().cpy().sub(destPos);
		
		Tween tween = Tween.to(relativePos, 7, DURATION_GATHER).target(0).start(mWorld.getTweenManager());
		tween.setCallback(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				ObjectCollectBasketYangyang.this.mIsGathering = false;
				mWorld.onGatherComplete();
			}
		});
	}
	
	@Override
	public void update(float delta)
	{
		super.update(delta);
		
		if (mIsGathering)
		{
			// Recomputed every frame because the bone moves with the animation, so the target
			// tracks the bone while its offset is tweened.
			Bone destBone = this.getSkeleton().findBone("item"+(mItemIndex+1));
			Vector2 destPos = new Vector2(this.getX()+destBone.getWorldX(), this.getY()+destBone.getWorldY());
			
			mWorld.gatherTarget.setCenterX(destPos.x+relativePos.x);
			mWorld.gatherTarget.setCenterY(destPos.y+relativePos.y);
		}
	}
}
