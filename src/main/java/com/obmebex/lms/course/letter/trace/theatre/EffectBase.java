/*
 * Abstract base for timed visual effects. It holds the duration, callback, z-order, repeat count
 * and start delay that subclasses read when building their animation. Each setter returns this, so
 * settings can be chained before start2, as startStroke does with
 * setZOrder(...).setDuration(5.0f).start2(). Subclasses supply start2 to create and launch the
 * effect and clear to tear it down; pause and resume are also left to them.
 */
package com.obmebex.lms.course.letter.trace.theatre;

import aurelienribon.tweenengine.TweenCallback;

public abstract class EffectBase {

    protected float duration;
    protected TweenCallback callback;
    protected int zOrder;
    protected int repeatCount = 0;
    protected float delay = 0;

    public float getDuration() {
        return duration;
    }

    public EffectBase setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public TweenCallback getCallback() {
        return callback;
    }

    public EffectBase setCallback(TweenCallback callback) {
        this.callback = callback;
        return this;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public EffectBase setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public float getDelay() {
        return delay;
    }

    public EffectBase setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    public int getZOrder() {
        return zOrder;
    }

    public EffectBase setZOrder(int zOrder) {
        this.zOrder = zOrder;
        return this;
    }

    abstract public void start2();

    abstract public void clear();

    abstract public void pause();

    abstract public void resume();
}
