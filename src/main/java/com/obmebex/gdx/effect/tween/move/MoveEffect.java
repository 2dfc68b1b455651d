/*
 * Builds one tween of type 3, which sets x and y together, that moves the entity to a point.
 * Duration defaults to 0.25 seconds and the ease defaults to Linear.INOUT, and each setter returns
 * this so calls can be chained.
 */
package com.obmebex.gdx.effect.tween.move;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.gdx.effect.tween.BaseEffect;
import com.obmebex.gdx.entity.Entity;

/**
 * Moves an entity's position to a point.
 */
public class MoveEffect extends BaseEffect {

    private final Entity target;
    private float x, y;
    private float duration = 0.25f;
    private TweenEquation ease = Linear.INOUT;

    public MoveEffect(Entity target) {
        this.target = target;
        // Until target() is called, the destination is the position at construction, so the effect
        // returns the entity there.
        x = target.getX();
        y = target.getY();
    }

    public MoveEffect target(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public MoveEffect duration(float seconds) {
        duration = seconds;
        return this;
    }

    public MoveEffect ease(TweenEquation ease) {
        this.ease = ease;
        return this;
    }

    @Override
    protected Entity getTarget() {
        return target;
    }

    @Override
    protected BaseTween<?> build() {
        // The start values are the entity's x and y, read by the tween engine when the tween
        // begins.
        return Tween.to(target, 3, duration).target(x, y).ease(ease);
    }
}
