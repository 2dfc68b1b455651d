package com.obmebex.gdx.animation;

/**
 * Callbacks of an animation entity; override the ones needed.
 */
public abstract class AnimationListener {

    /** End of a non-looping animation. */
    public void onComplete(AnimationEntity entity) {
    }

    /** A Spine event keyed in the playing animation. */
    public void onEvent(AnimationEntity entity, String animationName, String eventName) {
    }
}
