package com.obmebex.gdx.manager;

/**
 * Where toasts are drawn: right above the open game whose world's simple class name is the bound
 * tag, otherwise above everything open.
 */
public class ToastLayer {

    private volatile String tag;

    /** Draws the toasts above the world named {@code tag} while it is open. */
    public void bindTo(String tag) {
        this.tag = tag;
    }

    /** The tag the toasts are drawn above, or null. */
    public String getTag() {
        return tag;
    }
}
