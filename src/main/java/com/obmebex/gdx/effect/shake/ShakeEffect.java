package com.obmebex.gdx.effect.shake;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Sine;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * Shakes the target around its current value: one swing (the duration) goes +amplitude,
 * -amplitude and back; the repeat count is the number of swings. Mode 1 (and 0) shakes x, 2
 * shakes y, -1 rotates (degrees, about the origin).
 */
public class ShakeEffect extends Motion {

    private final int mode;
    private final float amplitude;

    public ShakeEffect(int mode, float amplitude) {
        this.mode = mode;
        this.amplitude = amplitude;
    }

    @Override
    protected BaseTween<?> createTween(Entity target) {
        int type = mode == -1 ? 4 : mode == 2 ? 2 : 1;
        float value = type == 4 ? target.getRotation() : type == 2 ? target.getY() : target.getX();
        TweenEquation eq = ease == null ? Sine.INOUT : ease;
        return Timeline.createSequence()
                .push(Tween.to(target, type, duration / 4f).target(value + amplitude).ease(eq))
                .push(Tween.to(target, type, duration / 2f).target(value - amplitude).ease(eq))
                .push(Tween.to(target, type, duration / 4f).target(value).ease(eq));
    }
}
