package com.obmebex.gdx.effect.swing;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Sine;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * Swings the target's rotation (about its origin) by +-angle around the current rotation; one
 * swing per duration. A negative direction starts the other way.
 */
public class SwingEffect extends Motion {

    private final int direction;
    private final float angle;

    public SwingEffect(int direction, float angle) {
        this.direction = direction;
        this.angle = angle;
    }

    @Override
    protected BaseTween<?> createTween(Entity target) {
        float value = target.getRotation();
        float a = direction < 0 ? -angle : angle;
        TweenEquation eq = ease == null ? Sine.INOUT : ease;
        return Timeline.createSequence()
                .push(Tween.to(target, 4, duration / 4f).target(value + a).ease(eq))
                .push(Tween.to(target, 4, duration / 2f).target(value - a).ease(eq))
                .push(Tween.to(target, 4, duration / 4f).target(value).ease(eq));
    }
}
