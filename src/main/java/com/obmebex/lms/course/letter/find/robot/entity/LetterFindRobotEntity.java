/*
 * A draggable letter card for the robot game. It reaches the world through the LetterFindRobotGame
 * singleton and plays a click sound on touch type 1. When a drag ends with status 1, it compares
 * its letter with the world's target. On a match it locks input, records success, flies onto the
 * charger, lights it and charges the battery, then loads the next round or finishes. On a mismatch
 * it records failure and returns to where it started.
 */
package com.obmebex.lms.course.letter.find.robot.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.gdx.effect.shake.ShakeEffect;
import com.obmebex.lms.course.letter.find.robot.LetterFindRobotGame;
import com.obmebex.lms.course.letter.find.robot.LetterFindRobotWorld;

/**
 * 拖拽用到的字母
 */
public class LetterFindRobotEntity extends DragAndDropEntityContainer<SpriteEntity> {

    /** 充电的动画长度 */
    public static final float DURATION_CHARGE = 2f;

    /** 移到充电桩的动画长度 */
    public static final float DURATION_SETTLE = DURATION_CHARGE * 0.375f;

    /** 回弹动画长度 */
    public static final float DURATION_REVERT = DURATION_CHARGE * 0.125f;

    /**
     * Looked up once, when the card is constructed, through the game singleton rather than passed
     * in.
     */
    private LetterFindRobotWorld mWorld = LetterFindRobotGame.getInstance().getWorld();

    private String mLetter;

    public LetterFindRobotEntity(TextureRegion trItem, String letter) {
        super(new SpriteEntity(trItem));
        this.mLetter = letter;
    }

    public void setLetter(String value) {
        mLetter = value;
    }

    public String getLetter() {
        return mLetter;
    }

    @Override
    public void onTouch(int type, float x, float y) {

        // The click plays only for type 1, but every touch type still reaches the base handler.
        if (type == 1) {
            mWorld.playSound("click_3");
        }
        super.onTouch(type, x, y);
    }

    @Override
    public void onDragEnd(float touchX, float touchY, float orgX, float orgY, float dragX, float dragY) {

        // Only status 1 is judged. A drop in status 2 or 4, which are set during the charge
        // sequence, is ignored.
        if (getStatus() == 1) {
            mWorld.playSound("release_1");

            //检查正确答案
            if (mLetter.equals(mWorld.targetLetter)) {
                playCorrectAnswer();
            } else {
                playWrongAnswer();
            }
        }
    }

    private void playCorrectAnswer() {
        // Input and the idle hint stay off through the whole charge. resetRound turns them back
        // on, and after the last round they stay off.
        mWorld.disableInput();
        mWorld.stopIdleTimer();

        // 记录结果
        mWorld.recordResult(true);
        // 修改拖放类型
        setStatus(2);
        // 读出字母
        mWorld.playVoice(mWorld.targetLetter);

        // Kept final so the nested callbacks can reach it.
        final LevelListEntity charger = mWorld.chargerEntity;

        // 移到充电桩并旋转
        Timeline tween = Timeline.createParallel()
                .push(Tween.to(getEntity(), 3,
                        DURATION_SETTLE).target(charger.getX() + 125 - getWidth() / 2,
                                charger.getY()))
                .push(Tween.to(this, 7, DURATION_SETTLE).target(0))
                .push(Tween.from(this, 4, DURATION_SETTLE).target(-720)).start(
                        getWorld().getTweenManager());
        // Three tweens run in parallel over DURATION_SETTLE (0.75 s). The sprite moves to the
        // charger's x plus 125 minus half the card width, e.g. charger x 400 and card width 100
        // give x 475. Types 7 and 4 run to 0 and from -720. This callback fires when all three
        // finish.
        tween.setCallback(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Status 4 stops any later drag end from being judged again.
                setStatus(4);

                // 修改充电器效果
                charger.setLevel(2);
                mWorld.playSound("light_on");

                // After landing, 1 s passes before the charger shakes and charge_1 plays. One more
                // second later the battery level rises and the round changes, about 2.75 s after
                // the drop.
                getWorld().schedule(new Timer.Task() {

                    @Override
                    public void run() {

                        getWorld().schedule(new Timer.Task() {

                            @Override
                            public void run() {
                                        LevelListEntity battery = mWorld.batteryEntity;

                                        // The increment comes before setLevel, so the battery
                                        // level equals the number of rounds completed, from 1 to
                                        // ROUND_COUNT.
                                        mWorld.roundIndex++;
                                        battery.setVisibility(0);
                                        battery.setLevel(mWorld.roundIndex);
                                        mWorld.playSound("charge_2");
                                        // Returns the charger from the lit level 2 to level 1
                                        // before the next round.
                                        charger.setLevel(1);

                                        // After the last round no new cards are loaded, and
                                        // finish runs 1s later. Otherwise resetRound removes
                                        // every card, including this one.
                                        if (mWorld.roundIndex >= LetterFindRobotWorld.ROUND_COUNT) {
                                            getWorld().schedule(new Timer.Task() {
                                                @Override
                                                public void run() {
                                                    mWorld.finish();
                                                }
                                            }, 1.0f);
                                        } else {
                                            mWorld.resetRound();
                                        }
                            }

                        }, 1.0f);

                        // 充电器抖动
                        charger.addEffect(new ShakeEffect(1, 1).setDuration(0.1f).setRepeatCount(10));

                        // 播放充电音效
                        mWorld.playSound("charge_1");
                    }

                }, 1.0f);

            }
        });
    }

    /**
     * Neither the status nor input changes. The card goes back over DURATION_REVERT (0.25 s) and
     * can be dragged again, and each wrong drop records its own failure.
     */
    private void playWrongAnswer() {
        mWorld.recordResult(false);
        mWorld.playSound("wrong_answer_1");
        revert(DURATION_REVERT);
    }

}
