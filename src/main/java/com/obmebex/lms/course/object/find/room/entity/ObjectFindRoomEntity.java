/*
 * Wraps a frame-animation entity so the room game can drag it, and swaps the wrapped entity for
 * this container in the world from ObjectFindRoomGame. When a drag ends in status 1, the world
 * reports which target the drop matches. On a match, the entity slides onto the target's centre,
 * spins, updates the target and counts toward the round, and after three matches the round
 * advances or the game completes. On a miss, it slides back with a shake and the idle timer
 * restarts once the slide ends.
 */
package com.obmebex.lms.course.object.find.room.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.effect.shake.ShakeEffect;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.lms.course.object.find.room.ObjectFindRoomGame;
import com.obmebex.lms.course.object.find.room.ObjectFindRoomWorld;

public class ObjectFindRoomEntity extends DragAndDropEntityContainer<FrameAnimationEntity> implements DragListener, TouchListener2 {

    /**
     * Used by both the slide and the spin, so a match takes twice this, 1 second, before it is
     * counted.
     */
    public static final float DURATION_MATCH = 0.5f;

    //移动归位动画时间
    public static final float DURATION_REVERT = 0.35f;

    //到位动画时间
    public static final float DURATION_SETTLE = 0.5f;

    private String mValue;

    private ObjectFindRoomWorld mWorld;

    /**
     * The world is read from the game singleton, so it must exist before any entity is built; the
     * wrapped entity leaves the world and this container takes its place.
     */
    public ObjectFindRoomEntity(FrameAnimationEntity entity, String value) {
        super(entity);

        mWorld = ObjectFindRoomGame.getInstance().getWorld();

        mWorld.removeEntity(entity);
        mWorld.addEntity(this);
        mValue = value;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public void onDragEnd(float touchX, float touchY, float originX, float originY, float offsetX, float offsetY) {
        // Drops in any other status are ignored and the entity stays where it was released.
        if (getStatus() == 1) {
            // A result of -1 means the drop hit no target.
            int index = mWorld.findMatchIndex(this);
            if (index != -1) {
                moveToMatch(index);
            } else {
                revert(originX, originY);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // After the base reset, visibility goes back to 0, undoing the 1 set when a match
        // finishes.
        setVisibility(0);
    }

    /**
     * 移动到匹配点
     */
    private void moveToMatch(int index) {
        // Stopping the idle timer, disabling touch and marking the world busy keep the player from
        // starting another drag while the match animation runs.
        mWorld.stopIdleTimer();

        setTouchable(false);
        mWorld.setBusy(true);
        // The slide target centres this entity on the target: x = film.x + film.width/2 - width/2;
        // for a target at x 100 with width 80 and an entity 40 wide, x = 100 + 40 - 20 = 120.
        final LevelListEntity film = mWorld.targets[index];

        mWorld.playVoice(mWorld.targetNames[index]);
        mWorld.playSound("click_3");

        // tween type 3: x/y position
        Timeline tween = Timeline.createParallel()
                .push(Tween.to(this, 3, DURATION_MATCH)
                        .target(film.getX() + film.getWidth() / 2f - getWidth() / 2f, film.getY() + film.getHeight() / 2f - getHeight() / 2f))
                .start(getWorld().getTweenManager());

        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {

                // The timeline callback may fire for events other than completion, so the spin
                // starts only after the slide has finished.
                if (i != TweenCallback.COMPLETE) {
                    return;
                }

                mWorld.getMascot().getAnimation("match").play();

                // tween type 4: rotation
                Timeline tween = Timeline.createParallel()
                        .push(Tween.from(ObjectFindRoomEntity.this, 4, DURATION_MATCH)
                                .target(-360))
                        .start(mWorld.getTweenManager());
                tween.setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        setVisibility(1);

                        film.setLevel(3);
                        // In round 2 the matched target is also hidden.
                        if (mWorld.round == 2) {
                            film.setVisibility(0);
                        }

                        mWorld.matchCount++;
                        // Three matches end a round; after a 1 second pause the game completes if
                        // the round count has reached ROUND_COUNT, and otherwise the next round is
                        // set up and then started, in that order.
                        if (mWorld.matchCount >= 3) {
                            mWorld.round++;

                            getWorld().schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    if (mWorld.round >= ObjectFindRoomWorld.ROUND_COUNT) {
                                        mWorld.complete();
                                    } else {
                                        mWorld.nextRound();
                                        mWorld.startRound();
                                    }
                                }
                            }, 1.0f);
                        }
                    }
                });
            }

        });

    }

    /**
     * 归位动画
     */
    private void revert(float originX, float originY) {
        // Clearing busy here lets the world accept input again while the entity slides back over
        // DURATION_REVERT; the shake runs two repeats of half that duration.
        mWorld.setBusy(false);
        revert(DURATION_REVERT);
        addEffect(new ShakeEffect(1, (5f)).setDuration(DURATION_REVERT / 2f).setRepeatCount(2));
        getWorld().schedule(new Timer.Task() {
            @Override
            public void run() {
                mWorld.startIdleTimer();
            }
        }, DURATION_REVERT);
    }

}
