/*
 * Shrinks or grows a target to pressedScale on touch down and returns it to its earlier scale on
 * release. The target is the given entity, or the touched entity when that is null.
 */
package com.obmebex.gdx.touch.effect;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.touch.TouchListener;

/**
 * Scales the target to pressedScale while the touch is down and back on release.
 */
public class ScaleTouchEffect extends TouchListener {

    private final Entity target;
    private final float pressedScale;
    private final float duration;

    /**
     * Defaults to 0, so every press plays the effect.
     */
    private float interval;
    private long lastPress;
    private boolean pressed;
    private float normalScale = 1f;

    public ScaleTouchEffect(Entity target, float pressedScale, float duration) {
        this.target = target;
        this.pressedScale = pressedScale;
        this.duration = duration;
    }

    /** Minimum time between two presses that play the effect, in seconds. */
    public ScaleTouchEffect setInterval(float seconds) {
        interval = seconds;
        return this;
    }

    @Override
    public void onTouch(Entity entity, int type, float x, float y) {
        Entity t = target != null ? target : entity;
        // The pressed check stops a second touch down from saving the pressed scale as the normal
        // one.
        if (type == 1 && !pressed) {
            long now = TimeUtils.millis();
            // A lastPress of 0 means no press yet. An interval of 0.3 s is 300 ms, so a press 250
            // ms after the last is dropped, and its release does nothing.
            if (lastPress != 0 && now - lastPress < interval * 1000) {
                return;
            }
            lastPress = now;
            pressed = true;
            normalScale = t.getScale();
            scaleTo(t, pressedScale);
        } else if (type == 3 && pressed) {
            pressed = false;
            scaleTo(t, normalScale);
        }
    }

    private void scaleTo(Entity t, float scale) {
        TweenManager manager = t.getWorld() == null ? null : t.getWorld().getTweenManager();
        // With no world tween manager, or a duration of 0 or less, the scale changes at once.
        if (manager == null || duration <= 0) {
            t.setScale(scale);
            return;
        }
        // The running scale tween is stopped so press and release do not fight. Each direction
        // takes half the duration.
        manager.killTarget(t, 7);
        Tween.to(t, 7, duration / 2f).target(scale).start(manager);
    }
}
