/*
 * Wraps the app's private SharedPreferences file in static helpers. init must run before any other
 * call, as App.onCreate does. put picks the typed setter by the value's runtime class, and the
 * getters read values back by type.
 */
package com.belnorex.PixelWeather.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in SharedPreferences.
 */
public class PreferenceUtil {
    /**
     * Null until init; any call before it throws a NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("PixelWeather", Context.MODE_PRIVATE);
    }

    /**
     * Floats, nulls and every other type are stored as String.valueOf text, so null becomes the
     * string null, and reading such a key with getInt, getLong or getBoolean throws
     * ClassCastException.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
