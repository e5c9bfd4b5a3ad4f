/*
 * Singleton over one private SharedPreferences file, built from App.get(). The typed getters
 * return false or 0 for any key not yet saved.
 */
package com.elrito.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrito.global.App;

/**
 * The app's own settings, kept in one SharedPreferences file.
 */
public class PreferenceManager {
    public static final String PREVIOUSVERSE_CLICK_COUNT = "previousVerseClickCount";
    private static PreferenceManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("elrito_preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceManager getInstance() {
        // Rebuilds the instance whenever the application object differs from the stored one, so a
        // changed App.get() is never served through an old context.
        if (instance == null || instance.context != App.get()) {
            instance = new PreferenceManager(App.get());
        }
        return instance;
    }

    public boolean getBoolValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBoolValue(String key, boolean value) {
        // apply writes to disk in the background; a read right after it already sees the new
        // value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    public void saveIntegerValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
