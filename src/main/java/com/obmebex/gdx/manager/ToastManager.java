package com.obmebex.gdx.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Fonts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows short messages to the user, and holds the toast helpers ({@link ToastLayer},
 * {@link ModuleListDialog}) by type. A message stands on the screen for {@link #DURATION_MS}, drawn
 * by the game manager; a new one replaces it.
 */
public class ToastManager {

    /** How long a message stands on the screen. */
    public static final long DURATION_MS = 2000;

    private static final int TEXT_SIZE = 36;

    private static final ToastManager INSTANCE = new ToastManager();
    private static final Map<Class<?>, Object> HELPERS = new ConcurrentHashMap<>();

    // Set by show() on any thread, read on the game's loop.
    private String message;
    private long shownUntil;

    // The game's loop only.
    private TextEntity toast;

    /** The single toast manager. */
    public static ToastManager getInstance() {
        return INSTANCE;
    }

    /** The helper registered for {@code type}, or null. */
    public static <T> T getInstance(Class<T> type) {
        return type.cast(HELPERS.get(type));
    }

    /** Registers {@code helper} under {@code type}; null removes it. */
    public static <T> void register(Class<T> type, T helper) {
        if (helper == null) {
            HELPERS.remove(type);
        } else {
            HELPERS.put(type, helper);
        }
    }

    /** Shows {@code message} on the screen for a short time, in place of the one shown; any thread. */
    public void show(String message) {
        String text = String.valueOf(message);
        synchronized (this) {
            this.message = text;
            shownUntil = TimeUtils.millis() + DURATION_MS;
        }
        if (Gdx.app != null) {
            Gdx.app.log("Toast", text);
        }
    }

    /** Takes the message off the screen at once. */
    public synchronized void hide() {
        shownUntil = 0;
    }

    /** The text to draw now, or null once the message's time is over; on the game's loop. */
    public TextEntity getToast() {
        String text;
        synchronized (this) {
            text = TimeUtils.millis() < shownUntil ? message : null;
        }
        if (text == null) {
            toast = null;
        } else if (toast == null) {
            toast = new TextEntity(text, TEXT_SIZE, Color.WHITE, Fonts.main);
        } else if (!text.equals(toast.getText())) {
            toast.setText(text);
        }
        return toast;
    }
}
