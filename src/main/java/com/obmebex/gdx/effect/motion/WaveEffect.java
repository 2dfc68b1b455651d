package com.obmebex.gdx.effect.motion;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Sine;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * A wave: the target drifts by amplitude and back within one cycle (the duration). Type 0 moves
 * right, 1 down, 2 left, 3 up (y grows downward).
 */
public class WaveEffect extends Motion {

    private final int type;
    private final float amplitude;

    public WaveEffect(int type, float amplitude) {
        this.type = type;
        this.amplitude = amplitude;
    }

    @Override
    protected BaseTween<?> createTween(Entity target) {
        int tweenType = type % 2 == 0 ? 1 : 2;
        float value = tweenType == 1 ? target.getX() : target.getY();
        float offset = type >= 2 ? -amplitude : amplitude;
        TweenEquation eq = ease == null ? Sine.INOUT : ease;
        return Timeline.createSequence()
                .push(Tween.to(target, tweenType, duration / 2f).target(value + offset).ease(eq))
                .push(Tween.to(target, tweenType, duration / 2f).target(value).ease(eq));
    }
}
