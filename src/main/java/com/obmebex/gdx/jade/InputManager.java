package com.obmebex.gdx.jade;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Remembers the last input a world received.
 */
public class InputManager {

    /** One input: its touch type (1 down, 2 drag, 3 up), place and time in milliseconds. */
    public static class InputEvent {
        public final int type;
        public final float x;
        public final float y;
        public final long time;

        InputEvent(int type, float x, float y, long time) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.time = time;
        }
    }

    private InputEvent lastEvent;

    /** The last input, or null before any. */
    public InputEvent getLastEvent() {
        return lastEvent;
    }

    void record(int type, float x, float y) {
        lastEvent = new InputEvent(type, x, y, TimeUtils.millis());
    }
}
