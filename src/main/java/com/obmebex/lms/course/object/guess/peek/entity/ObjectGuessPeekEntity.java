/*
 * Wraps a sprite as a draggable answer choice for the peek guessing game and reports each judged
 * drag to the shared world taken from the game singleton. A correct choice records success and
 * lets the world continue. A wrong choice records failure, notifies the world, tweens the sprite
 * back over DURATION_REVERT seconds, and enables input again only when that tween ends.
 */
package com.obmebex.lms.course.object.guess.peek.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.object.guess.peek.ObjectGuessPeekGame;
import com.obmebex.lms.course.object.guess.peek.ObjectGuessPeekWorld;

public class ObjectGuessPeekEntity extends DragAndDropEntityContainer<SpriteEntity> {

    /**
     * Seconds the revert tween takes to carry a wrong choice back; input stays disabled for this
     * span.
     */
    public static final float DURATION_REVERT = 0.25f;

    private ObjectGuessPeekWorld mWorld;
    /**
     * Compared with the current round's argument through String.equals, so the match is exact and
     * case-sensitive.
     */
    private String mName;

    public ObjectGuessPeekEntity(SpriteEntity entity, String name) {
        super(entity);
        // The world is read from the game singleton once, here, and reused by every later
        // callback.
        mWorld = ObjectGuessPeekGame.getInstance().getWorld();
        mName = name;
    }

    @Override
    public void onTouch(int pointer, float x, float y) {
        // Only pointer 1 plays the click sound; the touch is still passed to the container for
        // every pointer.
        if (pointer == 1) {
            mWorld.playSound("click_3");
        }
        super.onTouch(pointer, x, y);
    }

    @Override
    public void onDrag(float x, float y, float previousX, float previousY,
                                           float deltaX, float deltaY) {
        // Acts only when getStatus() is 1. Input is disabled before the name check so a second
        // choice cannot register while this answer is handled.
        if (getStatus() == 1) {
            mWorld.disableInput();
            // round indexes the arguments, so getArguments() needs more than round entries.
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

    private void onWrongAnswer() {
        mWorld.recordResult(false);
        mWorld.onWrongAnswer();
        // Input comes back only in the tween callback, so no new drag is judged until the sprite
        // has returned.
        revert(DURATION_REVERT, new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                mWorld.enableInput();
            }
        });
    }
}
