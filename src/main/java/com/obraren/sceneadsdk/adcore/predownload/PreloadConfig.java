/*
 * Reads the pre-download switch and the count out of a server json object and exposes them
 * read-only.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import org.json.JSONObject;

/** The server's pre-download setting: whether apps are downloaded ahead, and how many. */
public class PreloadConfig {

    private boolean enable;
    private int count;

    /**
     * optBoolean and optInt fall back to false and 0 when a key is missing or cannot be converted,
     * so an empty object gives a disabled config with count 0.
     */
    public static PreloadConfig parseJson(JSONObject json) {
        PreloadConfig config = new PreloadConfig();
        config.enable = json.optBoolean("enable");
        config.count = json.optInt("count");
        return config;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        // For example, a config with enable true and count 3 prints as PreloadConfig{enable=true,
        // count=3}.
        return "PreloadConfig{enable=" + enable + ", count=" + count + '}';
    }
}
