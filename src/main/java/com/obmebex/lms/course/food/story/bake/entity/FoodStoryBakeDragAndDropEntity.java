package com.obmebex.lms.course.food.story.bake.entity;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.food.story.bake.FoodStoryBakeGame;
import com.obmebex.lms.course.food.story.bake.FoodStoryBakeWorld;

/**
 * Action entity for drag steps. It binds to the current game instance's world when built.
 */
public class FoodStoryBakeDragAndDropEntity extends DragAndDropEntityContainer<SpineAnimationEntity> {

    private String mStoryAnimationName;
    private String mStoryBoneName;
    private FoodStoryBakeWorld mWorld;

    public FoodStoryBakeDragAndDropEntity (SpineData spineData, String storyAnimationName, String storyBoneName) {
        super(new SpineAnimationEntity(spineData));
        this.mStoryAnimationName = storyAnimationName;
        this.mStoryBoneName = storyBoneName;

        this.mWorld = FoodStoryBakeGame.getInstance().getWorld();
    }

    @Override
    public void onDrag(float x, float y, float orgX, float orgY, float dragX, float dragY) {
        // Reacts only at status 1 (dragging). The named bone of the story animation moves to the drag
        // offset before the step advances.
        if(this.getStatus() == 1) {
            this.mWorld.stopAll();
            this.mWorld.stopIdleTimer();
            this.mWorld.storyAnimation.setBonePosition(this.mStoryAnimationName, this.mStoryBoneName, 0, dragX, dragY);
            // Done: later moves of the same drag must not advance the next step.
            this.setStatus(4);
            this.mWorld.advanceStep();
        }
    }
}
