/*
 * The draggable hand that carries one letter in the post game, wrapping a Spine animation in a
 * drag-and-drop container. When a drag ends, it looks for the mailbox it overlaps. A drop on the
 * mailbox tagged with its own name records a correct result, opens that door, plays the letter's
 * voice, and slides into the slot before the world moves to the next letter. Any other drop
 * records a miss and reverts the hand. The world and asset come from the game singleton when a
 * hand is constructed.
 */
package com.obmebex.lms.course.animal.find.post.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.audio.AudioSequence;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.animal.find.post.AnimalFindPostAsset;
import com.obmebex.lms.course.animal.find.post.AnimalFindPostGame;
import com.obmebex.lms.course.animal.find.post.AnimalFindPostWorld;

public class AnimalFindPostEntity extends DragAndDropEntityContainer<SpineAnimationEntity> {

    /**
     * Time for both the slide into the slot and the parallel tween that runs beside it in
     * acceptDrop.
     */
    public final static float DURATION_SETTLE = 1.2f;
    public final static float DURATION_REVERT = 0.3f;

    private AnimalFindPostWorld mWorld = AnimalFindPostGame.getInstance().getWorld();
    private AnimalFindPostAsset mAsset = AnimalFindPostGame.getInstance().getAsset();
    private SpriteEntity slot;
    private LevelListEntity door;
    private String mName;

    public AnimalFindPostEntity(SpineData spine, String name) {
        super(new SpineAnimationEntity(spine));
        getEntity().setTouchable(false);
        mName = name;
    }

    /**
     * Returns the letter name, which the world compares with door user data and onDragEnd compares
     * with mailbox user data.
     */
    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void onTouch(int type, float x, float y) {
        // type 1: touch down
        if (type == 1) {
            mWorld.playSound("click_3");
            getEntity().setAnimation("drag", false);
        }

        // The container's own touch handling still runs after the sound and the drag animation.
        super.onTouch(type, x, y);
    }

    @Override
    public void onDragEnd(float x, float y, float sx, float sy, float dx, float dy) {
        // A release in any status other than 1 is ignored, and input stays as it was.
        if (getStatus() == 1) {
            mWorld.disableInput();

            SpriteEntity mailbox = null;
            // Takes the first mailbox in array order that overlaps the hand, even if a later
            // overlapping one has the right name.
            for (int i = 0; i < mWorld.mailboxes.length; i++) {
                if (mWorld.mailboxes[i].overlaps(this)) {
                    mailbox = mWorld.mailboxes[i];
                    break;
                }
            }

            if (mailbox != null) {
                if (mailbox.getUserData().equals(mName)) {
                    acceptDrop(mailbox);
                }
                else {
                    rejectDrop();
                }
            }
            else {
                rejectDrop();
            }
        }
    }

    private void acceptDrop(SpriteEntity mailbox) {
        mWorld.stopIdleTimer();
        mWorld.recordResult(true);

        for (int i = 0; i < mWorld.mailboxSlots.length; i++) {
            if (mWorld.mailboxSlots[i].getUserData().equals(mName)) {
                slot = mWorld.mailboxSlots[i];
                break;
            }
        }

        for (int i = 0; i < mWorld.mailboxDoors.length; i++) {
            if (mWorld.mailboxDoors[i].getUserData().equals(mName)) {
                door = mWorld.mailboxDoors[i];
                break;
            }
        }

        // The door goes to level 2 while the letter goes in and back to level 1 when the slide
        // ends.
        door.setLevel(2);

        mWorld.playSound("drop_3");

        AudioSequence voice = new AudioSequence(mAsset.getVoice(mName));
        voice.play();
        voice.setListener(new AudioListener() {

            @Override
            public void onComplete(AudioTrack previousAudioTrack) {
            }
        });

        // Removal, door reset and nextLetter run only from the slide's callback, so they happen
        // only when a slot with this name was found.
        if (slot != null) {
            // The target is the middle of the slot's top edge. For example, a slot at (200, 50)
            // sized 80 by 40 gives (240, 90).
            Vector2 target = new Vector2(slot.getX() + slot.getWidth() / 2f, slot.getY() + slot.getHeight());
            moveTo(target, DURATION_SETTLE, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    // The world's current hand is removed before nextLetter builds the next one.
                    mWorld.removeEntity(mWorld.hand);
                    door.setLevel(1);
                    mWorld.nextLetter();
                }
            });
        }

        // A tween of type 7 toward 0.1 runs on this hand in parallel over the same settle time.
        Timeline.createParallel().push(Tween.to(this, 7, DURATION_SETTLE)
                .target(0.1f)).start(mWorld.getTweenManager());
    }

    private void rejectDrop() {
        mWorld.recordResult(false);
        mWorld.playSound("throw_1");
        // Input, disabled when the drop began, is enabled again only after the revert finishes,
        // together with the idle animation.
        revert(DURATION_REVERT, new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                getEntity().setAnimation("idle", false);
                mWorld.enableInput();
            }
        });
    }
}
