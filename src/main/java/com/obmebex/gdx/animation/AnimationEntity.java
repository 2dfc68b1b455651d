package com.obmebex.gdx.animation;

import com.obmebex.gdx.entity.Entity;

/**
 * An entity that plays an animation. It has one animation listener and one completion listener.
 */
public abstract class AnimationEntity extends Entity {

    private AnimationListener animationListener;

    private AnimationCompletionListener completionListener;

    public abstract void play();

    public abstract void stop();

    /** Replaces the animation listener; null clears it. */
    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    /** Replaces the completion listener (kept apart from the animation listener); null clears it. */
    public void setCompletionListener(AnimationCompletionListener listener) {
        completionListener = listener;
    }

    /** Reports the end of a non-looping animation to both listeners. */
    protected void fireComplete() {
        AnimationListener listener = animationListener;
        AnimationCompletionListener completion = completionListener;
        if (listener != null) {
            listener.onComplete(this);
        }
        if (completion != null) {
            completion.onComplete(this);
        }
    }

    protected void fireEvent(String animationName, String eventName) {
        if (animationListener != null) {
            animationListener.onEvent(this, animationName, eventName);
        }
    }
}
