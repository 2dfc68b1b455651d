/*
 * A map sprite that stands for one reward slot with three looks (question mark, closed box, earned
 * item), and a tap does something different in each. setState swaps the texture and places the
 * sprite back at its fixed position. In the box state a tap runs openBox, which plays a box
 * animation that reveals the item. When that animation sends its "finish" event, the slot moves to
 * the item state and the gift is saved to the user's progress. The asset and world come from the
 * outdoor game singleton when the object is built, so both must exist before a statue is created.
 */
package com.obmebex.lms.course.ui.map.outdoor.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.effect.swing.SwingEffect;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorAsset;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorGame;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorWorld;

/**
 * 户外地图关卡入口
 */
public class UiMapOutdoorStatue extends SpriteEntity {

	// 奖励状态
	public static final int REWARD_STATE_QUESTION_MARK = 0;
	public static final int REWARD_STATE_BOX = 1;
	public static final int REWARD_STATE_ITEM = 2;
	
	/**
	 * Taken from UiMapOutdoorGame's singleton in the constructor and shared by every statue, so
	 * all statues draw from the same asset set and world.
	 */
	private UiMapOutdoorAsset mAsset;
	private UiMapOutdoorWorld mWorld;
	private String mName;
	/**
	 * Position applied on every setState call, so the sprite stays put whichever texture it shows.
	 */
	private Vector2 mItemPosition;
	private TextureRegion trQuestion;
	private TextureRegion trBox;
	private TextureRegion trItem;
	/**
	 * Holds one of the REWARD_STATE constants; any value other than 0 or 1 shows the item texture.
	 */
	private int state;
	
	public UiMapOutdoorStatue(Vector2 itemPosition, String name) {
		
		mAsset = UiMapOutdoorGame.getInstance().getAsset();
		mWorld = UiMapOutdoorGame.getInstance().getWorld();
		
		// 赋值
		mName = name;
		mItemPosition = itemPosition;
		
		// 纹理
		this.trQuestion = mAsset.getTextureRegion("question");
		this.trBox = mAsset.getTextureRegion("box");
		// The item key is built from the asset directory and the statue's name, for example name
		// "apple" gives "<directory>/apple.png".
		trItem = mAsset.getTextureRegion(mAsset.getDirectory() + "/" + name + ".png");
		Gdx.app.log("UiMapOutdoorStatue", "the name is: " + name);
		
		// 设置默认显示为问号
		setState(REWARD_STATE_QUESTION_MARK);
		
		// 点击事件
		addTouchListener(new ClickListener() {
			
			@Override
			public void onClick(Entity e) {

				// The action depends on the current state: a box opens, an item swings, and the
				// question mark only asks the world to show the item name.
				if (getState() == REWARD_STATE_BOX) {
					
					// 点击打开宝箱
					openBox();
					
				} else if (getState() == REWARD_STATE_ITEM) {
					
					// 点击展示已获得的物品参数
					showReward();
					
				} else {
					
					mWorld.showItem(mName);
					
				}
				
			}
			
		});
		
	}
	
	public int getState() {
		return state;
	}

	/**
	 * Only 0 and 1 have their own branch, so an unknown state falls through to the item texture.
	 */
	public void setState(int state) {
		
		this.state = state;
		
		if (state == REWARD_STATE_QUESTION_MARK) {
			
			// 为初始问号状态
			setTextureRegion(this.trQuestion, 1, 1);
			
		} else if (state == REWARD_STATE_BOX){
			
			// 为包围着物品的宝箱状态
			setTextureRegion(this.trBox, 1, 1);
			
		} else {
			
			// 改变纹理
			setTextureRegion(this.trItem, 1, 1);
			
		}
		
		// 改变位置
		setPosition(mItemPosition.x, mItemPosition.y);
		
	}
	
	/**
	 * 打开宝箱动画（宝箱单独）
	 */
	public void openBox() {
		
		//播放开箱音效
		mWorld.playSound("open_3");
		//去掉点击跳转关卡事件
		setTouchable(false);
		
		// The animation is centred on the statue, takes no touches and gets z-order 5 so it draws
		// above the map entities.
		final SpineAnimationEntity boxAnimation = new SpineAnimationEntity(getCenterX(), getCenterY(), mAsset.getSpineData("box_animation"));
		boxAnimation.setTouchable(false);
		boxAnimation.setZOrder(5);
		
		mWorld.addEntity(boxAnimation);
		// The "item" attachment is replaced with this statue's own item texture, so the shared box
		// animation reveals the right reward.
		boxAnimation.setAttachment("item", "item", trItem);
		boxAnimation.setAnimation("open", false);
		boxAnimation.play();
		
		// 动画结束事件
		boxAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onEvent(AnimationEntity entity, String animationName, String eventName) {
				
				// Only "finish" does anything; other events from the animation are ignored.
				if (eventName.equals("finish")) {
					
					// Touch stays off from the start of openBox until here, so the box cannot be
					// opened twice while the animation plays.
					mWorld.removeEntity(boxAnimation);
					
					mWorld.showItem(mName);
					
					// 添加点击事件(展示奖励)
					setTouchable(true);
					
					// 设置状态为奖励状态
					setState(REWARD_STATE_ITEM);
					
					// 保存状态
					mWorld.progressData.setGiftStatus(mWorld.currentLessonId, mName, true);
					// This runs after setGiftStatus, so the opened state written to storage
					// already includes this gift.
					UserDataManager.getInstance().saveProgressData();
					
				}
				
			}
		});
		
	}
	
	/**
	 * 显示获得奖励动画
	 */
	private void showReward() {
		
		mWorld.showItem(mName);
		
		// A centred origin makes the swing turn about the middle, and rotation is reset to 0 so
		// each tap starts from rest.
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		
		setRotation(0);
		
		addEffect(new SwingEffect(1, 10).setRepeatCount(1).setDuration(0.5f));
		
	}

}
