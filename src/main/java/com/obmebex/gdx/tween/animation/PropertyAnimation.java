package com.obmebex.gdx.tween.animation;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * Tweens one property of the target (an entity tween type) to a value.
 */
public class PropertyAnimation extends Motion {

    private final int tweenType;
    private final float targetValue;

    /** The second argument is kept for the callers; it is not used. */
    public PropertyAnimation(int tweenType, int mode, float targetValue) {
        this.tweenType = tweenType;
        this.targetValue = targetValue;
    }

    @Override
    protected BaseTween<?> createTween(Entity target) {
        Tween tween = Tween.to(target, tweenType, duration).target(targetValue);
        return ease == null ? tween : tween.ease(ease);
    }
}
