/*
 * A draggable sprite that, when released over an active mud patch it overlaps, passes that patch's
 * index to the shared game world to run an action, and otherwise springs back to where it started.
 * Input is disabled as soon as a drag ends. It is re-enabled only once the spring-back tween
 * finishes, so on a successful drop re-enabling input is left to the world.
 */
package com.obmebex.lms.course.plant.story.grow.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.plant.story.grow.PlantStoryGrowGame;
import com.obmebex.lms.course.plant.story.grow.PlantStoryGrowWorld;

public class PlantStoryGrowActionEntity extends DragAndDropEntityContainer<SpriteEntity> {

    /** 回弹到原位的时间 */
    public static final float DURATION_REVERT = 0.3f;

    public static final float DURATION_SETTLE = 0.75f;

    private PlantStoryGrowWorld mWorld;

    private String mName;

    public PlantStoryGrowActionEntity(TextureRegion trAction, String name) {
        super(new SpriteEntity(trAction));
        mWorld = PlantStoryGrowGame.getInstance().getWorld();
        this.mName = name;
    }

    public String getName(){
        return mName;
    }

    @Override
    public void onTouch(int type, float x, float y) {
        // Only touch type 1 plays the click sound; every touch type is still passed on to the base
        // class.
        if (type == 1) {
            mWorld.playSound("click_3");
        }
        super.onTouch(type, x, y);
    }

    @Override
    public void onDragEnd(float x, float y, float orgX, float orgY, float dragX, float dragY) {
        // Drops are handled only in status 1; in any other status nothing happens and input stays
        // as it was.
        if (getStatus() == 1) {
            mWorld.disableInput();
            
            // 寻找释放点对应的目标
            for(int i = 0 ; i < mWorld.muds.length;i++){
            	if( mWorld.muds[i].isActive() && mWorld.muds[i].overlaps(this)){
            		dropOnMud(i);
            		return;
            	}
            }
            
            // 回原位
        	revert();
            
        }

    }


    /**
     * drop on mud
     */
    private void dropOnMud(int index) {

        mWorld.stopActions();
        mWorld.setActionRunning(true);
        
        setStatus(1);

        mWorld.performAction(index);
    }

    /**
     * 回原位
     */
    private void revert() {
      
        mWorld.setActionRunning(false);
        // Input is re-enabled in the tween callback, after the sprite has reached its original
        // place.
        revert(DURATION_REVERT, new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
            	mWorld.enableInput();
            }
        });
    }

}
