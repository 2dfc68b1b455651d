package com.obmebex.gdx.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

/**
 * Saved data, kept as JSON in the application's preferences.
 */
public class GameStorage {

    private final String name;
    private final Json json = new Json();

    public GameStorage(String name) {
        this.name = name;
    }

    private Preferences preferences() {
        return Gdx.app.getPreferences(name);
    }

    /** The data saved under a key, or null; with String.class the saved JSON itself. */
    @SuppressWarnings("unchecked")
    public <T> T load(String key, Class<T> type) {
        String text = preferences().getString(key, null);
        if (text == null) {
            return null;
        }
        return type == String.class ? (T) text : json.fromJson(type, text);
    }

    public void save(String key, StorableData data) {
        Preferences preferences = preferences();
        preferences.putString(key, json.toJson(data));
        preferences.flush();
    }

    public boolean contains(String key) {
        return preferences().contains(key);
    }
}
