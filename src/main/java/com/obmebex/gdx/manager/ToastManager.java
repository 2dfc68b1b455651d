package com.obmebex.gdx.manager;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows short messages to the user, and holds the toast helpers ({@link ToastLayer},
 * {@link ModuleListDialog}) by type.
 */
public class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();
    private static final Map<Class<?>, Object> HELPERS = new ConcurrentHashMap<>();

    private final List<String> messages = new ArrayList<>();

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

    /** Shows {@code message}. */
    public void show(String message) {
        synchronized (messages) {
            messages.add(message);
        }
        if (Gdx.app != null) {
            Gdx.app.log("Toast", String.valueOf(message));
        }
    }

    /** The messages shown so far, oldest first. */
    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
