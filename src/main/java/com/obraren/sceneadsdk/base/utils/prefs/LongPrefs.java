package com.obraren.sceneadsdk.base.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file that keeps every value as text, so a key read as another type than it
 * was written gives the default instead of failing.
 */
public class LongPrefs {

    private final SharedPreferences prefs;

    public LongPrefs(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : "";
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key);
        return "true".equals(value) || !"false".equals(value) && defValue;
    }

    public void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }
}
