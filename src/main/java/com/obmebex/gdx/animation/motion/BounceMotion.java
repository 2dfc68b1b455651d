package com.obmebex.gdx.animation.motion;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * Moves the target by distance along y (down when positive), overshooting by bounce and settling back; the settle takes
 * the given fraction of the duration.
 */
public class BounceMotion extends Motion {

    private final float distance;
    private final float bounce;
    private final float settleFraction;

    public BounceMotion(float distance, float bounce, float settleFraction) {
        this.distance = distance;
        this.bounce = bounce;
        this.settleFraction = settleFraction;
    }

    @Override
    protected BaseTween<?> createTween(Entity target) {
        float end = target.getY() + distance;
        float overshoot = end + Math.signum(distance) * bounce;
        float settle = duration * settleFraction;
        return Timeline.createSequence()
                .push(Tween.to(target, 2, duration - settle).target(overshoot).ease(ease == null ? Quad.OUT : ease))
                .push(Tween.to(target, 2, settle).target(end).ease(Quad.INOUT));
    }
}
