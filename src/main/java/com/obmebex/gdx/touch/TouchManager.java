package com.obmebex.gdx.touch;

/**
 * Global touch switches, read by the world when it dispatches touches.
 */
public class TouchManager {

    private static final TouchManager INSTANCE = new TouchManager();

    private boolean enabled = true;

    private boolean multiTouchEnabled;

    public static TouchManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether pointers other than the first are dispatched. */
    public void setMultiTouchEnabled(boolean enabled) {
        multiTouchEnabled = enabled;
    }

    public boolean isMultiTouchEnabled() {
        return multiTouchEnabled;
    }
}
