package com.obmebex.gdx.manager;

/**
 * Where toasts are drawn: above the screen bound by tag.
 */
public class ToastLayer {

    private volatile String tag;

    /** Draws the toasts above the screen tagged {@code tag}. */
    public void bindTo(String tag) {
        this.tag = tag;
    }

    /** The tag the toasts are drawn above, or null. */
    public String getTag() {
        return tag;
    }
}
