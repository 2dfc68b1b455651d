package com.obmebex.gdx.tween.motion;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;

import com.obmebex.gdx.entity.Entity;

/**
 * A parameterised tween applied to one entity (or an EntitySet) with Entity.addEffect. One
 * cycle lasts the duration; setRepeatCount(n) plays n cycles (0 or 1: once, -1: forever);
 * repeat mode 0 restarts each cycle, 1 plays every other cycle backwards (yoyo).
 */
public abstract class Motion {

    protected float duration = 0.5f;
    protected int repeatCount;
    protected TweenEquation ease;
    protected int repeatMode;

    public Motion setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public Motion setRepeatCount(int count) {
        repeatCount = count;
        return this;
    }

    public Motion setEase(TweenEquation ease) {
        this.ease = ease;
        return this;
    }

    public Motion setRepeatMode(int mode) {
        repeatMode = mode;
        return this;
    }

    /** One cycle of the motion on the target, not started. Values are read from the target now. */
    protected abstract BaseTween<?> createTween(Entity target);

    /** Builds the motion with its repeats and starts it (unmanaged if manager is null). */
    public BaseTween<?> start(Entity target, TweenManager manager) {
        BaseTween<?> tween = createTween(target);
        int repeats = repeatCount < 0 ? Tween.INFINITY : Math.max(0, repeatCount - 1);
        if (repeats != 0) {
            if (repeatMode == 1) {
                tween.repeatYoyo(repeats, 0);
            } else {
                tween.repeat(repeats, 0);
            }
        }
        if (manager == null) {
            tween.start();
        } else {
            tween.start(manager);
        }
        return tween;
    }
}
