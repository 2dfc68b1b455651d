package com.obmebex.gdx.jade;

/**
 * The controls a world shows over its scene (its user-interface layer), which can be kept from
 * taking touches.
 */
public class Hud {

    private boolean disabled;

    /** Keeps the controls from taking touches, or lets them again. */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** Brings the controls back to their first state: taking touches. */
    public void reset() {
        disabled = false;
    }
}
