/*
 * Lets a Spine letter animation be dragged onto a target sprite in the match-box world. The
 * constructor puts this container into the world in place of the wrapped entity. A touch at status
 * 0 plays the phonics audio and loops "dance". A drop at status 1 plays phonics again, then checks
 * whether the target overlaps this container. On a hit, onMatched records success, settles onto
 * the target's center and shows the world's shine animation there; otherwise resetPosition records
 * a miss and reverts. Every box increments the world's shared matchCount, and the world finishes
 * once it reaches BOX_COUNT.
 */
package com.obmebex.lms.course.letter.match.box.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.letter.match.box.LetterMatchBoxGame;
import com.obmebex.lms.course.letter.match.box.LetterMatchBoxWorld;

public class LetterMatchBoxEntity extends DragAndDropEntityContainer<SpineAnimationEntity> {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_TOP = 1;
    public static final int TYPE_BOTTOM = 2;

    public static final float DURATION_CHARGE = 2;
    /**
     * Durations for the revert in resetPosition and the settle tween in onMatched.
     */
    public static final float DURATION_REVERT = 0.25f;
    public static final float DURATION_SETTLE = 0.25f;

    private LetterMatchBoxWorld mWorld;
    private SpriteEntity mTarget;
    private AudioFile mPhonics;
    private AudioFile mLetter;

    public LetterMatchBoxEntity(SpineAnimationEntity select, SpriteEntity target, AudioFile phonics, AudioFile letter) {
        super(select);

        // The world comes from the game singleton, so the game and its world must exist before any
        // box is built.
        mWorld = LetterMatchBoxGame.getInstance().getWorld();

        // The wrapped entity is taken out and this container added, so the world holds the
        // container instead of the raw animation.
        mWorld.removeEntity(select);
        mWorld.addEntity(this);

        getEntity().setAnimation("idle", false);
        mTarget = target;
        mPhonics = phonics;
        mLetter = letter;
    }

    public SpriteEntity getTarget() {
        return mTarget;
    }

    @Override
    public void onDragEnd(float touchX, float touchY, float orgX, float orgY, float dragX, float dragY) {
        // Drops at any other status are ignored, so nothing is recorded and nothing is reverted.
        if (getStatus() == 1) {
            mPhonics.play();
            // The match is decided only by the target sprite overlapping this container, not by
            // the touch point.
            if (mTarget.overlaps(this)) {
                // 已拖到目标
                onMatched();
            } else {
                resetPosition(orgX, orgY);
            }
        }
    }

    @Override
    public void onTouch(int type, float x, float y) {
        if (getStatus() == 0) {
            mWorld.playAudio(mPhonics);
            getEntity().setAnimation("dance",true);
            getEntity().play();
        }
        // super.onTouch runs at every status after the status-0 feedback, so drag handling is not
        // blocked here.
        super.onTouch(type, x, y);
    }

    private void onMatched() {
        mWorld.stopIdleTimer();
        setDraggable(false);
        mWorld.recordResult(true);
        mWorld.playAudio(mLetter);


        // A single tween inside a parallel timeline moves toward the target's center. The callback
        // set below fires when the timeline completes.
        Timeline tween = Timeline.createParallel()
                .push(Tween.to(this, 3, DURATION_SETTLE).target(mTarget.getCenterX(), mTarget.getCenterY()))
                .start(getWorld().getTweenManager());

        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                mWorld.playSound("ding_1");
                setVisibility(1);
                mTarget.setVisibility(0);
                mWorld.shine.setPosition(mTarget.getCenterX(),mTarget.getCenterY());
                mWorld.shine.setVisibility(0);
                mWorld.shine.setAnimation("shine", false);
                mWorld.shine.play();


                // matchCount is shared by all boxes; if BOX_COUNT were 3, the third completed
                // settle would call finish.
                mWorld.matchCount ++;
                if (mWorld.matchCount >= LetterMatchBoxWorld.BOX_COUNT) {
                    mWorld.finish();
                }
            }
        });
    }

    private void resetPosition(float orgX, float orgY) {
        mWorld.recordResult(false);
        // The skeleton is reset to its setup pose first, so a dance frame does not remain under
        // the idle animation.
        getEntity().getSkeleton().setToSetupPose();
        getEntity().setAnimation("idle", false);
        revert(DURATION_REVERT, new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> baseTween) {
                getEntity().stop();
            }
        });
    }
}
