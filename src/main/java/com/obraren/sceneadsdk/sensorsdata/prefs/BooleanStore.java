/*
 * Persists one boolean flag in a LongPrefs store opened on the ad-core context.
 */
package com.obraren.sceneadsdk.sensorsdata.prefs;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.prefs.LongPrefs;

import codec.strings.core.LogStringHelper;

public class BooleanStore {

    private final LongPrefs storage = new LongPrefs(AdCoreConfig.getContext(), LogStringHelper.decode(""));


    public void setFlag(boolean enable) {
        storage.putBoolean(LogStringHelper.decode(""), enable);
    }


    public boolean getFlag() {
        // Reads back true when nothing has been saved yet, so the flag counts as on until setFlag
        // is called.
        return storage.getBoolean(LogStringHelper.decode(""), true);
    }

}
