/*
 * Stores and returns one string value under a single key of a LongPrefs store opened on the
 * ad-core context; each setValue overwrites the earlier value.
 */
package com.obraren.sceneadsdk.sensorsdata.prefs;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.prefs.LongPrefs;

import codec.strings.core.LogStringHelper;

public class StringStore {

    private final LongPrefs storage = new LongPrefs(AdCoreConfig.getContext(), LogStringHelper.decode(""));

    public void setValue(String value) {
        storage.putString(LogStringHelper.decode(""), value);

    }


    public String getValue() {
        return storage.getString(LogStringHelper.decode(""));
    }

}
