package com.obmebex.gdx.effect.tween;

import aurelienribon.tweenengine.BaseTween;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * A small tween builder bound to one entity; start() runs it on that entity's world.
 */
public abstract class BaseEffect {

    /** The entity whose world runs the effect. */
    protected abstract Entity getTarget();

    /** The tween or timeline of the effect, not started. */
    protected abstract BaseTween<?> build();

    public BaseTween<?> start() {
        return getTarget().addEffect(new Motion() {
            @Override
            protected BaseTween<?> createTween(Entity target) {
                return build();
            }
        });
    }
}
