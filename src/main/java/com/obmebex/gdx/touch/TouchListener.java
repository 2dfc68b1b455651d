package com.obmebex.gdx.touch;

import com.obmebex.gdx.entity.Entity;

/**
 * Receives the touches of the entity it is added to. Type: 1 down, 2 move, 3 up.
 * onTouch is called for every event, then onTouchDown (type 1) or onTouchUp (type 3).
 */
public abstract class TouchListener {

    public void onTouch(Entity entity, int type, float x, float y) {
    }

    public void onTouchDown(Entity entity, int pointer, float x, float y) {
    }

    public void onTouchUp(Entity entity, int pointer, float x, float y) {
    }
}
