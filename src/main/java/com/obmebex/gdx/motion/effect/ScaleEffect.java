package com.obmebex.gdx.motion.effect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Sine;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * Scales the target to the given scale in one cycle; with repeat mode 1 and repeat count -1 it
 * pulses forever between its current scale and that one.
 */
public class ScaleEffect extends Motion {

    private final float scale;

    public ScaleEffect(float scale) {
        this.scale = scale;
    }

    @Override
    protected BaseTween<?> createTween(Entity target) {
        return Tween.to(target, 7, duration).target(scale).ease(ease == null ? Sine.INOUT : ease);
    }
}
