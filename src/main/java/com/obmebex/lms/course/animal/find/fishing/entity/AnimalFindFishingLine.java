/*
 * Draws and steers the fishing line, a sprite that each frame is stretched and turned to run from
 * a start point to an end point picked by its status. A tap on a fish calls hookTo, which tweens
 * the end to the tap and then calls catchAt after the same duration. A drag offsets the end from
 * the world's hook position, and its release calls catchAt. catchAt picks the nearest fish under
 * the point and reports a catch or a spook to the world, which owns the fishes, the target word
 * and the hook position.
 */
package com.obmebex.lms.course.animal.find.fishing.entity;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.lms.course.animal.find.fishing.AnimalFindFishingGame;
import com.obmebex.lms.course.animal.find.fishing.AnimalFindFishingWorld;

public class AnimalFindFishingLine extends SpriteEntity implements DragListener {

    public final static int STATUS_IDLE = 0;
    public final static int STATUS_HOOK = 1;
    public final static int STATUS_PULL = 2;

    /**
     * Horizontal origin of the hook within the sprite. It serves as the rotation origin and as the
     * shift in update that puts this origin on the start point.
     */
    public final static int HOOK_ORIGIN_X = 18;
    /**
     * Added to the vector angle in update, this turns the sprite's upward axis (at 90 degrees)
     * onto the line direction: 90 + 270 + angle = angle + 360.
     */
    public final static int ROTATION_OFFSET = 270;
    public final static int TOUCH_PADDING = 20;

    private AnimalFindFishingWorld mWorld;
    private TextureRegion region;
    public Vector2 lineStart;
    public Vector2 lineEnd;
    /**
     * End point used while idle. It is a copy of the constructor's end, and resetLine leaves it
     * alone.
     */
    public Vector2 lineEndRotPosition;
    /**
     * Offset added to lineStart while pulling. Unlike the other points, it is stored as passed
     * rather than copied.
     */
    public Vector2 lineStartPullRelative;

    public AnimalFindFishingLine(SpriteEntity it, Vector2 start, Vector2 end, Vector2 pull) {
        super(it);
        // replace the placeholder entity with this line
        it.getWorld().removeEntity(it);
        it.getWorld().addEntity(this);
        mWorld = AnimalFindFishingGame.getInstance().getWorld();
        region = AnimalFindFishingGame.getInstance().getAsset().getTextureRegion("line");
        // Copies keep later tweens and set() calls on lineEnd from changing the caller's vectors.
        lineEnd = end.cpy();
        lineStart = start.cpy();
        lineEndRotPosition = end.cpy();
        lineStartPullRelative = pull;
        setOrigin(HOOK_ORIGIN_X, 0);
        setTouchPadding(TOUCH_PADDING);
    }

    @Override
    public void setHeight(float height) {
        // The height is cast to int first and then negated. The negative height draws the region
        // flipped vertically. The copy constructor sets a height before the region is read.
        if (region != null) {
            getSprite().setRegion(region, 0, 0, (int) getWidth(), (int) height * -1);
        }
        super.setHeight(height);
    }

    public void resetLine(){
        setStatus(STATUS_IDLE);
        // Puts the hook end back on the world's hook position. Idle drawing uses
        // lineEndRotPosition, so lineEnd only matters again once hooking starts.
        lineEnd.set(mWorld.hookPositionB);
    }

    public void hookTo(Vector2 target, float duration) {
        // Input is disabled so no second tap or drag begins while the hook travels.
        mWorld.disableInput();
        setStatus(STATUS_HOOK);
        // Two parallel tweens act on lineEnd over the given duration, one with target.x and one
        // with target.y.
        Timeline.createParallel().push(Tween.to(lineEnd, 1, duration).target(target.x))
                .push(Tween.to(lineEnd, 2, duration).target(target.y))
                .start(getWorld().getTweenManager());

        // The catch check is scheduled with the same duration as the tweens, so it runs as the
        // hook reaches the target.
        mWorld.schedule(new Timer.Task() {

            @Override
            public void run() {
                catchAt(target.x, target.y);
            }
        }, duration);

    }

    public void catchAt(float x, float y) {
        AnimalFindFishingEntity nearest = null;
        float minDistance = Float.MAX_VALUE;

        // Among fishes whose bounds contain the point and whose status is not 1, keeps the one
        // with the closest center. For example, candidates at distances 30 and 12 give the second.
        // Because the comparison is strict, a tie keeps the earlier fish.
        for (int i = 0; i < mWorld.fishes.length; i++) {
            AnimalFindFishingEntity fish = mWorld.fishes[i];
            if (fish.contains(x, y) && fish.getStatus() != 1) {
                float distance = fish.getCenterPosition().cpy().sub(x, y).len();
                if (distance < minDistance) {
                    minDistance = distance;
                    nearest = fish;
                }
            }
        }

        if (nearest != null) {
            // Only a fish whose word equals the world's target word is a catch. A wrong fish goes
            // to onFishSpooked with that fish, and an empty spot goes with null.
            if (nearest.getWord().equals(mWorld.targetWord)) {
                mWorld.stopIdleTimer();
                mWorld.onFishCaught(nearest);
            }
            else {
                mWorld.onFishSpooked(nearest);
            }
        }
        else {
            mWorld.onFishSpooked(null);
        }
    }

    @Override
    public void onDrag(float x, float y, final float sx, final float sy, final float dx, final float dy) {
        setStatus(STATUS_HOOK);
        // The end is the hook position plus (dx, dy). For example, hook (100, 400) with (30, -50)
        // gives (130, 350).
        lineEnd.set(new Vector2(mWorld.hookPositionB.x + dx, mWorld.hookPositionB.y + dy));
    }

    @Override
    public void onDragEnd(float x, float y, float sx, float sy, float dx, float dy) {
        // The release point, not the line end, is used for the catch test.
        catchAt(x, y);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        Vector2 startPoint = null;
        Vector2 endPoint = null;
        if (getStatus() == STATUS_IDLE) {
            startPoint = lineStart;
            endPoint = lineEndRotPosition;
        }
        else if (getStatus() == STATUS_HOOK) {
            startPoint = lineStart;
            endPoint = lineEnd;
        }
        else if (getStatus() == STATUS_PULL) {
            // The pull offset is added to a copy, so lineStart itself is left in place.
            startPoint = lineStart.cpy().add(lineStartPullRelative);
            endPoint = lineEnd;
        }

        // Any other status leaves the sprite where it was last placed.
        if (startPoint != null && endPoint != null) {
            float angle = endPoint.cpy().sub(startPoint).angle();
            float length = endPoint.cpy().sub(startPoint).len();
            // The sprite is shifted left by HOOK_ORIGIN_X so its rotation origin sits on the start
            // point.
            setPosition(startPoint.x - HOOK_ORIGIN_X, startPoint.y);
            setHeight(length);
            setRotation(ROTATION_OFFSET + angle);
        }
    }
}
