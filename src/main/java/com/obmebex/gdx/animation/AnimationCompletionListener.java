package com.obmebex.gdx.animation;

/**
 * End of a non-looping animation.
 */
public interface AnimationCompletionListener {

    void onComplete(AnimationEntity entity);
}
