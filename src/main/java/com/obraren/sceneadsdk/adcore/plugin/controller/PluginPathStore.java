/*
 * Keeps plugin bookkeeping in a LongPrefs store. It holds one growing string of file paths, each
 * followed by the separator, plus per-name values under prefixed keys. The instance is a lazily
 * created singleton, and the first caller's context is the one kept.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import strings.codec.helper.LogStringHelper;

import com.obraren.sceneadsdk.base.utils.prefs.LongPrefs;

import java.io.File;

public class PluginPathStore {
    private static volatile PluginPathStore instance = null;
    private static final String prefsName = LogStringHelper.decode("");
    private static final String pathKey = LogStringHelper.decode("");
    public static final String separator = LogStringHelper.decode("");
    private String keyPrefix = LogStringHelper.decode("");

    private LongPrefs store;

    private PluginPathStore(Context context) {
        store = new LongPrefs(context, LogStringHelper.decode(""));
    }

    public static PluginPathStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginPathStore.class) {
                if (instance == null) {
                    instance = new PluginPathStore(context);
                }
            }
        }
        return instance;
    }

    private String buildKey(String key) {
        return keyPrefix + key;
    }

    /**
     * Appends this path and a separator to the stored string. For example, "A<sep>" becomes
     * "A<sep>B<sep>". A path already present is appended again.
     */
    public void savePath(File file) {
        String path = store.getString(pathKey)
                + file.getAbsolutePath()
                + separator;

        store.putString(pathKey, path);
    }

    /**
     * Stores the value under keyPrefix plus the given key. PluginController passes the jar file
     * name as the key.
     */
    public void saveValue(String key, String value) {
        store.putString(buildKey(key), value);
    }

}
