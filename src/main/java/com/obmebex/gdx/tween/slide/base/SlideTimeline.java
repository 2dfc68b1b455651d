/*
 * Jumps an EntitySet to a start point and eases it to an end point with Quad.OUT. The setters
 * return this for chaining and should be called before start.
 */
package com.obmebex.gdx.tween.slide.base;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * Places a group at `from` and slides it to `to`, on the group's (or its members') world.
 */
public class SlideTimeline {

    private final EntitySet set;
    private float fromX, fromY, toX, toY;
    private float duration = 0.25f;

    public SlideTimeline(EntitySet set) {
        this.set = set;
        // Both ends default to the set's current position, so giving only from or only to still
        // works.
        fromX = toX = set.getX();
        fromY = toY = set.getY();
    }

    public SlideTimeline from(float x, float y) {
        fromX = x;
        fromY = y;
        return this;
    }

    public SlideTimeline to(float x, float y) {
        toX = x;
        toY = y;
        return this;
    }

    public SlideTimeline duration(float seconds) {
        duration = seconds;
        return this;
    }

    public void start() {
        // The set is placed first so the slide begins at from.
        set.setPosition(fromX, fromY);
        set.addEffect(new Motion() {
            @Override
            protected BaseTween<?> createTween(Entity target) {
                // Reads toX, toY and duration from this timeline when the tween is built.
                return Tween.to(target, 3, duration).target(toX, toY).ease(Quad.OUT);
            }
        });
    }
}
