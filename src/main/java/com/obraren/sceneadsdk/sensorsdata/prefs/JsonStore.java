/*
 * Saves a JSONObject as its string form under one LongPrefs key and parses it back on read.
 */
package com.obraren.sceneadsdk.sensorsdata.prefs;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.prefs.LongPrefs;

import codec.strings.core.LogStringHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {

    private final LongPrefs storage = new LongPrefs(AdCoreConfig.getContext(), LogStringHelper.decode(""));

    public void setJson(JSONObject json) {
        storage.putString(LogStringHelper.decode(""), json.toString());
    }

    public JSONObject getJson() {
        String value = storage.getString(LogStringHelper.decode(""));
        // When nothing is stored yet, this returns a fresh empty object rather than null.
        if (TextUtils.isEmpty(value)) {
            return new JSONObject();
        }
        JSONObject json = null;
        try {
            json = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
