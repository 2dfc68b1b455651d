/*
 * Runs a step-by-step baking story in which each step plays its instruction audio, adds a drag or
 * click entity over the story animation and waits for the player's action. Step data comes from
 * comma-separated asset properties, split into parallel arrays indexed by stepIndex. The action
 * entities call advanceStep, which plays the story animation that loadStep paused. When that
 * animation completes, advanceStep either loads the next step or calls finish. init must run
 * before start, because loadStep reads the arrays and the story entity that init sets up.
 */
package com.obmebex.lms.course.food.story.bake;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.food.story.bake.entity.FoodStoryBakeClickEntity;
import com.obmebex.lms.course.food.story.bake.entity.FoodStoryBakeDragAndDropEntity;

public class FoodStoryBakeWorld extends BaseEnglishWorld {

    /**
     * Current step, starting at 0; it is advanced only in the completion listener that advanceStep
     * sets.
     */
    public int stepIndex;

    /**
     * Entry i of each of these arrays belongs to step i. animations sets the step count, so
     * skeletons and actions need at least as many entries; bones is read only for drag steps, and
     * instructions is bounds-checked.
     */
    public String[] animations;
    public String[] skeletons;
    public String[] bones;
    public String[] actions;
    public String[] instructions;

    public Integer stepCount = 0;

    /**
     * Compared against the actions entries; any other value creates no new action entity for that
     * step.
     */
    public static final String ACTION_DRAG = "drag";
    public static final String ACTION_CLICK = "click";

    public Entity actionEntity;

    public SpineAnimationEntity storyAnimation;

    public FoodStoryBakeWorld(JadeAsset jadeAsset) {
        super(jadeAsset);
    }

    @Override
    public void init() {
        super.init();
        stepIndex = 0;
        // Each property is split on commas with no trimming, so "a, b" gives a second entry " b"
        // that keeps its leading space.
        this.animations = englishAsset.getProperty( "animations").split(",");
        this.skeletons = englishAsset.getProperty( "skeletons").split(",");
        this.bones = englishAsset.getProperty( "bones").split(",");
        this.actions = englishAsset.getProperty( "actions").split(",");
        this.instructions = englishAsset.getProperty( "instructions").split(",");
        // The asset must contain an entity named "story" that is a SpineAnimationEntity, or the
        // cast fails.
        this.storyAnimation = (SpineAnimationEntity) findEntity("story");
        this.storyAnimation.setAnimation(this.animations[stepIndex]);
    }

    @Override
    public void start(){
        this.loadStep();
    }

    public void loadStep() {
        if(this.stepIndex < this.instructions.length) {
            // Step 0 plays the "i_a_1" clip and the first game argument before its own
            // instruction.
            if (this.stepIndex == 0) {
                this.playInstructions(new String[]{"i_a_1", this.englishGame.getArguments()[0], this.instructions[this.stepIndex]});
            } else {
                this.playInstructions(new String[]{this.instructions[this.stepIndex]});
            }
        }

        // Skeleton names are relative to the asset directory, so directory "d" and skeleton "s"
        // give "d/s".
        SpineData actionEntityAsset = englishAsset.getSpineData(this.englishAsset.getDirectory() + "/" + skeletons[this.stepIndex]);

        if(this.actions[this.stepIndex].equals(ACTION_DRAG)) {
            this.actionEntity =  new FoodStoryBakeDragAndDropEntity(actionEntityAsset, this.animations[this.stepIndex], this.bones[this.stepIndex]);
            if (((FoodStoryBakeDragAndDropEntity) this.actionEntity).getEntity().findAnimation("idle") != null) {
                ((FoodStoryBakeDragAndDropEntity) this.actionEntity).getEntity().setAnimation("idle");
                ((FoodStoryBakeDragAndDropEntity) this.actionEntity).getEntity().play();
            }
        }
        else if(this.actions[this.stepIndex].equals(ACTION_CLICK)){
            this.actionEntity =  new FoodStoryBakeClickEntity(actionEntityAsset);
            if (((FoodStoryBakeClickEntity) this.actionEntity).findAnimation("idle") != null) {
                ((FoodStoryBakeClickEntity) this.actionEntity).setAnimation("idle");
                ((FoodStoryBakeClickEntity) this.actionEntity).play();
            }
        }

        // Still null when the step's action matched neither constant, because advanceStep clears
        // the previous entity.
        if(this.actionEntity != null) {
            this.actionEntity.setPosition(this.storyAnimation.getPosition());
            this.addEntity(this.actionEntity);
        }

        this.storyAnimation.setAnimation(this.animations[this.stepIndex]);
        // Held on its first frame until the step's action plays it.
        this.storyAnimation.stop();

        this.startIdleTimer();
    }

    @Override
    public void finish() {
        this.stopAll();
        this.storyAnimation.stop();
        // The game is finished only after the first argument's audio completes.
        playInstruction(this.englishGame.getArguments()[0], new AudioListener() {
            @Override
            public void onComplete(AudioTrack entity) {
                englishGame.finish();
            }
        });
    }

    public void advanceStep() {
        this.removeEntity(this.actionEntity);
        this.actionEntity = null;
        // The listener is set before play so that it is in place when the animation ends. With
        // animations "a,b", finishing step 0 moves to step 1 and calls loadStep; finishing step 1
        // makes stepIndex 2, which is not below 2, so finish runs.
        this.storyAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                stepIndex++;
                if (stepIndex >= animations.length) {
                    finish();
                }
                else {
                    loadStep();
                }
            }
        });
        this.storyAnimation.play();
        // Runs before the listener increments stepIndex, so the sound is named after the current
        // step, for example "effect_a" at step 0.
        this.playSound("effect_" + this.animations[this.stepIndex], null);
    }

    @Override
    public void onIdle() {
        // The hint runs between two fixed coordinates, each shifted by the world's offsets.
        Vector2 source = new Vector2( 419.0f + this.getOffsetX(), 134.0f + this.getOffsetY());
        Vector2 sink = new Vector2(770.0f + this.getOffsetX(), 527.0f + this.getOffsetY());
        this.showDragHint(source, sink);
    }

}
