/*
 * Replaces a placed sprite with a draggable X-ray window. The window draws the X-ray frame of the
 * background and of each gift under its padded inner area, then itself, a line beneath it and two
 * lamps on top. onTouch starts a drag, onDrag moves and clamps the window and compares gifts under
 * it with the world's current target name, and onDragEnd returns it to idle. A green match
 * schedules mMatchTask, which after DURATION_HOLD flies the gift to the world's light entity and
 * starts the magic; moving the gift out first cancels it. mLightStatus and mLastCheckedGift are
 * the state shared by the drag handler, the task and draw.
 */
package com.obmebex.lms.course.object.find.xray.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.graphics.DrawUtils;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.lms.course.object.find.xray.ObjectFindXrayAsset;
import com.obmebex.lms.course.object.find.xray.ObjectFindXrayGame;
import com.obmebex.lms.course.object.find.xray.ObjectFindXrayWorld;

/**
 * 游戏窗口
 */
public class ObjectFindXrayFrame extends SpriteEntity implements DragListener, TouchListener2 {

    /**
     * Values for the inherited getStatus/setStatus; dragging is entered only from onTouch and left
     * only in onDragEnd.
     */
    public final static int STATUS_IDLE = 0;
    public final static int STATUS_DRAGGING = 1;

    /**
     * Lamp states kept in mLightStatus; draw shows frame 1 of the lit lamp's animation and frame 0
     * of the other, and frame 0 of both for LIGHT_NORMAL.
     */
    public final static int LIGHT_NORMAL = 0;
    public final static int LIGHT_GREEN = 1;
    public final static int LIGHT_RED = 2;

    /**
     * Inset on each side used by getHitBounds, so the hit area is 2 * PADDING_X narrower and 2 *
     * PADDING_Y shorter than the frame.
     */
    public static final float PADDING_X = 40;
    public static final float PADDING_Y = 9;
    /**
     * Total flight time in mMatchTask; the vertical movement is split into two halves of
     * DURATION_FLY / 2.
     */
    public static final float DURATION_FLY = 0.8f;
    /**
     * How long the green lamp must stay on, with the gift inside, before mMatchTask runs.
     */
    public static final float DURATION_HOLD = 0.35f;

    /**
     * Lamp offsets relative to the frame's own position, added to getX() and getY() in draw.
     */
    public final static float GREEN_LIGHT_X = 98;
    public final static float GREEN_LIGHT_Y = 126;
    public final static float RED_LIGHT_X = 143;
    public final static float RED_LIGHT_Y = 126;
    private ObjectFindXrayWorld mWorld;
    private ObjectFindXrayAsset mAsset;
    private TextureRegion[] mGreenLight;
    private TextureRegion[] mRedLight;
    private TextureRegion mLine;
    /**
     * Created once and rescheduled on each new green match; when it fires it acts only if the lamp
     * is still green.
     */
    private Timer.Task mMatchTask;
    /**
     * Gift that set the current lamp colour; it is null exactly while the lamp is LIGHT_NORMAL,
     * since every change of mLightStatus sets or clears it at the same time.
     */
    private Entity mLastCheckedGift;
    /**
     * A boxed Integer; comparisons with the int constants unbox it.
     */
    private Integer mLightStatus = LIGHT_NORMAL;

    public ObjectFindXrayFrame(SpriteEntity entity) {
        super(entity);

        // 用X光窗口替换原实体
        entity.getWorld().removeEntity(entity);
        // The frame takes the original entity's place in the world, so the world draws and touches
        // this object instead.
        entity.getWorld().addEntity(this);
        mWorld = ObjectFindXrayGame.getInstance().getWorld();
        mAsset = ObjectFindXrayGame.getInstance().getAsset();
        mGreenLight = mAsset.getAnimation("green_light").getKeyFrames();
        mRedLight = mAsset.getAnimation("red_light").getKeyFrames();
        mLine = mAsset.getTextureRegion("line");

        // 绿灯保持一段时间后执行的匹配任务
        mMatchTask = new Timer.Task() {

            @Override
            public void run() {
                // Moving the gift out resets the lamp to normal, so a run that fires late does
                // nothing.
                if (mLightStatus == LIGHT_GREEN) {
                    mWorld.disableInput();
                    mWorld.getHud().reset();

                    // 1.设置背景黑屏
                    mWorld.showDarkBackground();
                    mWorld.bringToFront(mWorld.xRayLayer);
                    mWorld.stopAudio("x_ray_1");

                    // 2.礼物旋转移动&收缩
                    mLastCheckedGift.setZOrder(90);
                    mWorld.playSound("throw_1");
                    // All five tweens start together, except that the two tweens of type 2 run
                    // back to back: the second waits DURATION_FLY / 2. The first reaches 0, and
                    // the second reaches the light entity's centre Y less half the gift height.
                    // The type 1 tween targets the light's centre X less half the gift width.
                    Timeline flyGiftTweenTimeline = Timeline.createParallel()
                            .push(Tween.to(mLastCheckedGift, 4,
                                    DURATION_FLY).target(360))
                            .push(Tween
                                    .to(mLastCheckedGift, 7,
                                            DURATION_FLY).target(0.3f))
                            .push(Tween
                                    .to(mLastCheckedGift, 1,
                                            DURATION_FLY)
                                    .target(mWorld.lightEntity.getCenterX() - mLastCheckedGift.getWidth() / 2))
                            .push(Tween
                                    .to(mLastCheckedGift, 2,
                                            DURATION_FLY / 2).target(0.0f))
                            .push(Tween
                                    .to(mLastCheckedGift, 2,
                                            DURATION_FLY / 2)
                                    .target(mWorld.lightEntity.getCenterY() - mLastCheckedGift.getHeight() / 2)
                                    .delay(DURATION_FLY / 2))
                            .start(mWorld.getTweenManager());

                    // The callback runs after mLastCheckedGift has been cleared, so the gift is
                    // kept in a final local; clearing the state here lets the next drag start
                    // fresh.
                    final Entity gift = mLastCheckedGift;
                    mLightStatus = LIGHT_NORMAL;
                    mLastCheckedGift = null;

                    // 3.魔术道具关闭
                    Tween.to(mWorld.pointerEntity
                            , 2, 1).target(-1
                            * mWorld.pointerEntity.getHeight()).ease(Cubic.IN)
                            .start(mWorld.getTweenManager());

                    // 4.魔术开始、道具移动回来
                    flyGiftTweenTimeline.setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            // Runs when the whole flight timeline completes; the gift then leaves
                            // the world and the giftList that draw iterates.
                            mWorld.startMagic();
                            mWorld.animationEntity.setAnimation("jump", false);
                            mWorld.animationEntity.play();
                            mWorld.removeEntity(gift);
                            // The gift is removed from giftList only if present, so a
                            // repeat callback does nothing here.
                            if (mWorld.giftList.contains(gift)) {
                                mWorld.giftList.remove(mWorld.giftList.indexOf(gift));
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * The order matters: X-ray content is drawn first so the frame from super.draw covers its
     * edges, and the lamps come last so they sit on top.
     */
    @Override
    public void draw(Batch batch) {
        // 画出 X-Ray 窗下方的物品
        Rectangle internalBound = getHitBounds();
        {
            // 背景
            TextureRegion bgXRayRegion = mWorld.xrayAnimation.getRegions()[1];
            // Source rectangle in the background's texture space is the hit area divided by the
            // world scale; with a hit x of 200 and scaleX 2, sampling starts at x 100.
            Rectangle bgTextureRegion = new Rectangle(
                    internalBound.x / mWorld.getScaleX(),
                    internalBound.y / mWorld.getScaleY(),
                    internalBound.width / mWorld.getScaleX(),
                    internalBound.height / mWorld.getScaleY());
            DrawUtils.drawRegion(batch, bgXRayRegion, bgTextureRegion, internalBound);
        }

        // 礼物
        for (int i = 0; i < mWorld.giftList.size(); i++) {
            LevelListEntity entity = mWorld.giftList.get(i);
            // Only gifts in giftList are drawn, and only the part that overlaps the hit area.
            if (Intersector.overlaps((Rectangle) entity.getBounds(), internalBound)) {
                Rectangle intersection = new Rectangle();
                Intersector.intersectRectangles((Rectangle) entity.getBounds(), internalBound,
                        intersection);

                // draw with offsets
                TextureRegion entityXRayRegion = entity.getRegions()[1];
                // Offset of the visible part inside the gift's own region, truncated to whole
                // pixels: a gift at (100, 50) with intersection (130, 60, 40, 20) draws source
                // (30, 10, 40, 20) into the intersection.
                Rectangle partial = new Rectangle(
                        (int) intersection.x - (int) entity.getX(),
                        (int) intersection.y - (int) entity.getY(),
                        (int) intersection.width,
                        (int) intersection.height);
                DrawUtils.drawRegion(batch, entityXRayRegion, partial, intersection);
            }
        }

        // The line is centred on the frame and ends at the frame's y, so it sits just outside the
        // frame's bottom edge.
        batch.draw(mLine, getCenterX() - mLine.getRegionWidth() / 2, getY()
                - mLine.getRegionHeight());

        super.draw(batch);

        // 画出红绿灯
        if (mLightStatus == LIGHT_GREEN) {
            batch.draw(mGreenLight[1], getX() + GREEN_LIGHT_X, getY() + GREEN_LIGHT_Y);
            batch.draw(mRedLight[0], getX() + RED_LIGHT_X, getY() + RED_LIGHT_Y);
        } else if (mLightStatus == LIGHT_RED) {
            batch.draw(mGreenLight[0], getX() + GREEN_LIGHT_X, getY() + GREEN_LIGHT_Y);
            batch.draw(mRedLight[1], getX() + RED_LIGHT_X, getY() + RED_LIGHT_Y);
        } else {
            batch.draw(mGreenLight[0], getX() + GREEN_LIGHT_X, getY() + GREEN_LIGHT_Y);
            batch.draw(mRedLight[0], getX() + RED_LIGHT_X, getY() + RED_LIGHT_Y);
        }
    }

    /**
     * Moves the frame by the drag offset from its start position, clamps it, then updates the
     * lamp.
     */
    @Override
    public void onDrag(float touchX, float touchY, float orgX, float orgY, float dragX, float dragY) {
        // Only acts after onTouch has switched to STATUS_DRAGGING.
        if (getStatus() == STATUS_DRAGGING) {
            // 移动框子
            setX(orgX + dragX);
            setY(orgY + dragY);

            // 限制范围
            if (getX() < 0) {
                setX(0.0f);
            } else if (getX() > mWorld.getWidth() - getWidth()) {
                setX(mWorld.getWidth() - getWidth());
            }
            if (getY() < 0) {
                setY(0.0f);
            } else if (getY() > mWorld.getHeight() - getHeight()) {
                setY(mWorld.getHeight() - getHeight());
            }

            // 判断礼物是否在框内
            synchronized (mLightStatus) {
                // Only a normal lamp looks for a new gift; a green or red lamp waits for its gift
                // to leave.
                if (mLightStatus == LIGHT_NORMAL) {
                    // mWorld.gifts is scanned in array order; the first gift whose centre is
                    // inside the hit area is judged, and break stops the scan there.
                    for (int i = 0; i < mWorld.gifts.length; i++) {
                        if (getHitBounds().contains(mWorld.gifts[i].getCenterPosition())) {
                            // 是否正确
                            if (mLastCheckedGift != mWorld.gifts[i]) {
                                mLastCheckedGift = mWorld.gifts[i];
                                // A gift matches when its name equals the target at targetIndex.
                                if (mWorld.gifts[i].getName().equals(
                                        mWorld.targetNames[mWorld.targetIndex])) {
                                    // 绿灯
                                    mWorld.playSound("correct_1");
                                    mLightStatus = LIGHT_GREEN;
                                    // If the gift leaves before DURATION_HOLD passes, the else
                                    // branch below cancels this scheduled run.
                                    mWorld.schedule(mMatchTask, DURATION_HOLD);
                                } else {
                                    // 红灯
                                    mLightStatus = LIGHT_RED;
                                }
                            }
                            break;
                        }
                    }
                } else {
                    // A gift counts as gone only when its centre leaves the hit area; the lamp
                    // then returns to normal and any pending match task is cancelled.
                    if (mLastCheckedGift != null) {
                        if (!getHitBounds().contains(mLastCheckedGift.getCenterPosition())) {
                            mLastCheckedGift = null;
                            mLightStatus = LIGHT_NORMAL;
                            if (mMatchTask != null && mMatchTask.isScheduled()) {
                                mMatchTask.cancel();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDragEnd(float touchX, float touchY, float orgX, float orgY, float dragX,
            float dragY) {
        // Ends only a drag begun in onTouch and stops its loop sound; the lamp state stays as it
        // is, so a pending match can still complete.
        if (getStatus() == STATUS_DRAGGING) {
            setStatus(STATUS_IDLE);
            mWorld.stopAudio("x_ray_1");
        }
    }

    @Override
    public void onTouch(int type, float x, float y) {
        // Touch type 1 on an idle frame starts a drag; other types and touches during a drag are
        // ignored.
        if (type == 1) {
            if (getStatus() == STATUS_IDLE) {
                setStatus(STATUS_DRAGGING);
                // This looping sound is stopped in onDragEnd and when the match task runs.
                mWorld.playAudio("x_ray_1", null, true);
            }
        }
    }

    /**
     * Returns a new rectangle on each call; a frame at (100, 200) sized 300 x 200 gives (140, 209,
     * 220, 182).
     */
    private Rectangle getHitBounds() {
        return new Rectangle(getX() + PADDING_X, getY() + PADDING_Y,
                getWidth() - 2 * PADDING_X, getHeight() - 2 * PADDING_Y);
    }
}
