/*
 * Wraps a choice sprite for the web guessing game as a drag-and-drop container and judges a drag
 * against the world's current round. A correct name records success and runs the world's
 * correct-answer sequence, which enables input again once the next choices appear. A wrong name
 * records failure and tweens the sprite back, enabling input in the tween callback.
 */
package com.obmebex.lms.course.object.guess.web.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.object.guess.web.ObjectGuessWebGame;
import com.obmebex.lms.course.object.guess.web.ObjectGuessWebWorld;

public class ObjectGuessWebEntity extends DragAndDropEntityContainer<SpriteEntity> {

    public static final float DURATION_REVERT = 0.25f;

    private ObjectGuessWebWorld mWorld;
    private String mName;

    public ObjectGuessWebEntity(SpriteEntity entity, String name) {
        super(entity);
        // The world is read from the game singleton once, at construction, and reused by every
        // later callback.
        mWorld = ObjectGuessWebGame.getInstance().getWorld();
        mName = name;
    }

    @Override
    public void onTouch(int pointer, float x, float y) {
        // Only pointer 1 plays the click sound; every touch still reaches the container.
        if (pointer == 1) {
            mWorld.playSound("click_3");
        }
        super.onTouch(pointer, x, y);
    }

    @Override
    public void onDrag(float x, float y, float previousX, float previousY, float deltaX, float deltaY) {
        // Acts only when getStatus() is 1. Input is disabled first, so only one answer is
        // judged per drag.
        if (getStatus() == 1) {
            mWorld.disableInput();
            // The name must equal the argument for mWorld.round; in the second round, for example,
            // that is getArguments()[1].
            if (mName.equals(mWorld.getGame().getArguments()[mWorld.round])) { // 正确答案
                onCorrectAnswer();
            } else { // 答错
                onWrongAnswer();
            }
        }
    }

    private void onCorrectAnswer() {
        mWorld.recordResult(true);
        mWorld.onCorrectAnswer();
    }

    /**
     * The world is told only the recorded result here; the choice returns over DURATION_REVERT
     * seconds before input is enabled.
     */
    private void onWrongAnswer() {
        mWorld.recordResult(false);
        revert(DURATION_REVERT, new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                mWorld.enableInput();
            }
        });
    }
}
