package com.obmebex.lms.course.food.story.blend;

import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.BaseEnglishWorld;

/**
 * The blender story: the nine choices of the item table lie at {@code choice_0..8}; the player
 * drags the right ones (the test item, or {@code fruit_a}/{@code fruit_b} for "fruit") into the
 * {@code blender}. A wrong choice dropped there is a miss and goes back. When all right ones are
 * in, the blender runs, the two launch words are spoken and the game finishes.
 */
public class FoodStoryBlendWorld extends BaseEnglishWorld {

    /** Time a choice takes to slide back. */
    public static final float DURATION_REVERT = 0.3f;

    public SpineAnimationEntity blender;

    public Choice[] choices;

    /** Right choices on the table, and how many of them are in the blender. */
    public int rightCount;
    public int blendedCount;

    public FoodStoryBlendWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        String testItem = englishGame.getArguments()[0];
        blender = (SpineAnimationEntity) findEntity("blender");
        JadeItemInfo[] options = item.getItems();
        choices = new Choice[options.length];
        rightCount = 0;
        blendedCount = 0;
        for (int i = 0; i < options.length; i++) {
            String name = options[i].Name;
            // fruit_a and fruit_b have no choice image of their own: they are layout entries.
            boolean fruit = name.equals("fruit_a") || name.equals("fruit_b");
            choices[i] = new Choice(new SpriteEntity(englishAsset.getTextureRegion(fruit ? name : "choice_" + name + ".png")),
                    fruit || name.equals(testItem));
            choices[i].setCenterPosition(findEntityAt("choice", i).getCenterPosition());
            addEntity(choices[i]);
            if (choices[i].right) {
                rightCount++;
            }
        }
    }

    @Override
    public void start() {
        super.start();
        playInstructions("i_a_1", englishGame.getArguments()[0]);
    }

    /** A choice was let go: into the blender if it is a right one, else back (a miss when dropped on it). */
    public void onDrop(Choice choice) {
        if (!choice.overlaps(blender)) {
            choice.revert(DURATION_REVERT);
            return;
        }
        recordResult(choice.right);
        if (!choice.right) {
            playFailInstructions();
            choice.revert(DURATION_REVERT);
            return;
        }
        choice.setStatus(4);
        choice.setVisibility(1);
        blendedCount++;
        if (blendedCount >= rightCount) {
            blend();
        }
    }

    /** Runs the blender, then speaks the launch words and finishes. */
    private void blend() {
        disableInput();
        stopIdleTimer();
        blender.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                blender.setAnimationListener(null);
                playInstructions(englishGame.getArguments(), new AudioListener() {
                    @Override
                    public void onComplete(AudioTrack track) {
                        englishGame.finish();
                    }
                });
            }
        });
        blender.setAnimation("blend");
        blender.play();
    }

    @Override
    public void onIdle() {
        for (Choice choice : choices) {
            if (choice.right && choice.getStatus() == 0) {
                showDragHint(choice.getCenterPosition(), blender.getCenterPosition());
                return;
            }
        }
    }

    /** A choice the player drags to the blender. */
    public class Choice extends DragAndDropEntityContainer<SpriteEntity> {

        public final boolean right;

        public Choice(SpriteEntity sprite, boolean right) {
            super(sprite);
            this.right = right;
        }

        @Override
        public void onDragEnd(float x, float y, float orgX, float orgY, float dragX, float dragY) {
            if (getStatus() == 1) {
                onDrop(this);
            }
        }
    }
}
