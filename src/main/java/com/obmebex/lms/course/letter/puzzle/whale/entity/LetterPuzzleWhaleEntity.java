package com.obmebex.lms.course.letter.puzzle.whale.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.letter.puzzle.whale.LetterPuzzleWhaleGame;
import com.obmebex.lms.course.letter.puzzle.whale.LetterPuzzleWhaleWorld;

/**
 * 可拖拽的实例
 */
public class LetterPuzzleWhaleEntity extends DragAndDropEntityContainer<SpriteEntity> {

    private LetterPuzzleWhaleWorld mWorld;

    /** 回退动画时间 */
    public static final float DURATION_REVERT = 0.25f;
    /** 完成合并动画时间 */
    public static final float DURATION_SETTLE = 0.3f;

    /**
     * 传入拖拽实例
     *
     * @param entity 实例
     */
    public LetterPuzzleWhaleEntity(SpriteEntity entity) {
        super(entity);

        // The wrapped sprite is taken out of the world and this container is added in its place,
        // so the world holds the container rather than the bare sprite.
        entity.getWorld().removeEntity(entity);
        entity.getWorld().addEntity(this);

        // 游戏世界
        mWorld = LetterPuzzleWhaleGame.getInstance().getWorld();
    }

    @Override
    public void onDragEnd(float touchX, float touchY, float orgX, float orgY, float dragX, float dragY) {
        // A drop is acted on only while getStatus() returns 1. In any other state the drop does
        // nothing here.
        if (getStatus() == 1) {
            mWorld.stopAll();
            // The puzzle counts as solved when this bubble's puzzle piece (its user data) overlaps
            // it at drop time.
            if (((SpriteEntity) getUserData()).overlaps(this)) {
                onPuzzleSolved();
            } else {
                // 解谜失败
                onPuzzleFailed();
            }
        }
    }

    @Override
    public void onTouch(int count, float screenX, float screenY) {
        // The sound plays only for a single touch in state 0. The base handler runs for every
        // touch.
        if (count == 1 && getStatus() == 0) {
            mWorld.playSound("burst_1");
        }
        super.onTouch(count, screenX, screenY);
    }

    /**
     * 解谜成功
     */
    private void onPuzzleSolved() {
        mWorld.stopIdleTimer();
        mWorld.recordResult(true);
        // 播放声音
        mWorld.playSound("puzzle_6");
        // 进行下落合并动画
        moveTo(((SpriteEntity) getUserData()).getPosition(), DURATION_SETTLE, new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // The count rises only after the settle animation finishes. The third solve
                // completes the puzzle, and earlier solves start the next round.
                mWorld.solvedCount++;
                if (mWorld.solvedCount >= 3) {
                    mWorld.onPuzzleComplete();
                } else {
                    mWorld.nextRound();
                }
            }
        });
    }

    /**
     * 解谜失败
     */
    private void onPuzzleFailed() {
        mWorld.recordResult(false);
        // The revert animation is started but not awaited; the next round begins at once.
        revert(DURATION_REVERT);
        mWorld.nextRound();
    }
}
