/*
 * A draggable watering can with a spine animation that grows plants while its spout passes over
 * mud patches. Picking it up starts the watering sound and animation. Each drag event checks the
 * spout point against the world's muds and starts a growth tween on the matching plant. Each tween
 * that ends either celebrates a fully grown plant or starts the next tick while the spout is still
 * over that mud. The world's plants, muds and grownCount are shared with that world, and the can
 * removes itself once MUD_COUNT plants are grown.
 */
package com.obmebex.lms.course.plant.story.grow.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.plant.story.grow.PlantStoryGrowGame;
import com.obmebex.lms.course.plant.story.grow.PlantStoryGrowWorld;

/**
 * 水壶
 */
public class PlantStoryGrowWateringCan extends DragAndDropEntityContainer<SpineAnimationEntity> {

    static final String TAG = "PlantStoryGrowWateringCan";

    /** 回弹到原位的时间 */
    public static final float DURATION_REVERT = 0.3f;

    public static final float DURATION_SETTLE = 0.75f;

    /** 浇水点相对水壶的位置 */
    public static final Vector2 WATER_OFFSET = new Vector2(-102, 238);

    /** 植物成长每次的增量 */
    public static final float GROW_TICK_SCALE = 0.1f;

    /** 植物成长每次的时长 */
    public static final float GROW_TICK_DURATION = 0.3f;

    private PlantStoryGrowWorld mWorld;

    public PlantStoryGrowWateringCan(float x, float y, SpineData spineData) {

        super(new SpineAnimationEntity(x, y, spineData));
        mWorld = PlantStoryGrowGame.getInstance().getWorld();
    }

    @Override
    public void onTouch(int type, float x, float y) {
        // The watering sound and animation start only on touch type 1 while the can is in status
        // 0; touch type 3 stops that sound.
        if (type == 1 && getStatus() == 0) {
            mWorld.playSound("click_3");
            mWorld.startSound("watering", null, true, 0.5f);
            getEntity().stop();
            getEntity().setAnimation("watering", true);
            getEntity().play();
        }
        if (type == 3) {
            mWorld.stopSound("watering");
        }

        super.onTouch(type, x, y);
    }

    @Override
    public void onDrag(float x, float y, float orgX, float orgY, float dragX, float dragY) {
        
        // Runs on every drag event, so growPlant is called again and again while the spout stays
        // over a mud; only the first mud that contains the point is used.
        if (getStatus() == 1) {
            // 寻找相交的泥坑,让植物长高
            Vector2 wateringPos = getAnchorPosition().cpy().add(WATER_OFFSET);
            for (int i = 0; i < mWorld.muds.length; i++) {
                if (mWorld.muds[i].contains(wateringPos.x, wateringPos.y)) {
                    growPlant(i);
                    break;
                }
            }
        }

        super.onDrag(x, y, orgX, orgY, dragX, dragY);
    }

    @Override
    public void onDragEnd(float x, float y, float orgX, float orgY, float dragX, float dragY) {

        // Returns the can to its idle animation and springs it back; input comes back only after
        // the revert tween completes.
        if (getStatus() == 1) {

            getEntity().stop();
            getEntity().setAnimation("idle", true);
            getEntity().play();
            revert(DURATION_REVERT, new TweenCallback() {

                @Override
                public void onEvent(int type, BaseTween<?> source) {
                	mWorld.enableInput();
                }
            });
           
        }

    }

    /**
     * Every call kills the plant's running tween and starts a new tick from the current scale, so
     * repeated drag events restart the tick rather than stacking scale steps. Plants at scale 1 or
     * more are ignored.
     */
    private void growPlant(final int index) {
        final SpriteEntity plant = mWorld.plants[index];
        // 没长成熟的时候长
        if (plant.getScale() < 1) {

            mWorld.getTweenManager().killTarget(plant);
            float duration;
            // 最后一次只长到 1 为止,时长按比例缩短
            if (plant.getScale() + GROW_TICK_SCALE > 1) {
                duration = GROW_TICK_DURATION * (1 - plant.getScale()) / GROW_TICK_SCALE;
            } else {
                duration = GROW_TICK_DURATION;
            }

            Gdx.app.log(TAG, "scale:" + plant.getScale() + ", duration:" + duration);
            // 播放长高动画
            Tween tween = Tween.to(plant, 7, duration).target(Math.min(1, plant.getScale() + GROW_TICK_SCALE)).ease(Linear.INOUT).start(mWorld.getTweenManager());
            tween.setCallback(new TweenCallback() {

                @Override
                public void onEvent(int type, BaseTween<?> source) {

                    // Runs when the tick's tween ends; a plant that has reached 1 gets the star
                    // burst and is counted once, because later calls skip plants with scale 1.
                    if (plant.getScale() >= 1) {
                        // 长成了播放星星
                        SpineAnimationEntity starEntity = new SpineAnimationEntity(plant.getCenterX(), plant.getCenterY(),
                                mWorld.starSpine);
                        mWorld.addEntity(starEntity);
                        starEntity.setSkin("silver_star");
                        starEntity.setAnimation("explode", false);
                        starEntity.play();
                        mWorld.playSound("light");

                        // 检查是否已经成功了
                        mWorld.grownCount++;
                        // Once MUD_COUNT plants have grown, the can takes itself out of the world
                        // before the world's completion handler runs.
                        if (mWorld.grownCount >= PlantStoryGrowWorld.MUD_COUNT) {
                            // 三个都全部成功了
                            mWorld.removeEntity(PlantStoryGrowWateringCan.this);
                            mWorld.onAllPlantsGrown();
                        }
                    }
                    else {
                    	// The spout point is recomputed because the can may have moved during the
                    	// tick; growth chains only while it is still over the same mud.
                    	Vector2 wateringPos = getAnchorPosition().cpy().add(WATER_OFFSET);
                        // 计算是否还和该泥坑相交,继续长高
                    	if (mWorld.muds[index].contains(wateringPos.x, wateringPos.y)) {
                            growPlant(index);
                        }
                    }
                }
            });
        }
    }
}
