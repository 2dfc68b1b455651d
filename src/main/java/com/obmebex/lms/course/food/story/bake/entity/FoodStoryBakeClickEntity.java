/*
 * Makes a clickable Spine entity that ends a click step: a click calls the bake world's stopAll,
 * stops its idle timer and then advances the step. The world is looked up through the game
 * singleton when the entity is built, so that game's world must already exist.
 */
package com.obmebex.lms.course.food.story.bake.entity;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.lms.course.food.story.bake.FoodStoryBakeGame;
import com.obmebex.lms.course.food.story.bake.FoodStoryBakeWorld;

public class FoodStoryBakeClickEntity extends SpineAnimationEntity {
    private FoodStoryBakeWorld mWorld;

    public FoodStoryBakeClickEntity(SpineData spineData) {
        super(new SpineAnimationEntity(spineData));

        this.mWorld = FoodStoryBakeGame.getInstance().getWorld();

        this.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                mWorld.stopAll();
                mWorld.stopIdleTimer();
                mWorld.advanceStep();
            }
        });
    }
}
