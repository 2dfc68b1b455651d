package com.obmebex.gdx.touch.click;

import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.touch.TouchListener;

/**
 * Fires onClick when a touch that went down on the entity is released over it. Clicks closer
 * together than the interval are ignored.
 */
public abstract class ClickListener extends TouchListener {

    private float interval;

    private boolean pressed;

    private long lastClick;

    public abstract void onClick(Entity entity);

    /** Minimum time between two clicks, in seconds. */
    public ClickListener setInterval(float seconds) {
        interval = seconds;
        return this;
    }

    @Override
    public void onTouch(Entity entity, int type, float x, float y) {
        if (type == 1) {
            pressed = true;
        } else if (type == 3 && pressed) {
            pressed = false;
            long now = TimeUtils.millis();
            if (entity.contains(x, y) && (lastClick == 0 || now - lastClick >= interval * 1000)) {
                lastClick = now;
                onClick(entity);
            }
        }
    }
}
