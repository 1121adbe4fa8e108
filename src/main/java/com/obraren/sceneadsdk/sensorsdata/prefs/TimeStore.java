/*
 * Keeps one timestamp in LongPrefs and mirrors it in a field, so reads can skip storage while the
 * time is recent.
 */
package com.obraren.sceneadsdk.sensorsdata.prefs;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.prefs.LongPrefs;

import codec.strings.core.LogStringHelper;

public class TimeStore {

    private final LongPrefs storage = new LongPrefs(AdCoreConfig.getContext(), LogStringHelper.decode(""));
    /**
     * Starts at 0, which is always more than 30000 ms before now, so the first getLastTime call
     * loads the value from storage.
     */
    private long lastTime = 0;


    public void setLastTime(long time) {
        storage.putLong(LogStringHelper.decode(""), time);
        lastTime = time;
    }

    public long getLastTime() {
        // reload from storage once the cached value is older than 30 seconds
        if (System.currentTimeMillis() - lastTime > 30000L) {
            lastTime = storage.getLong(LogStringHelper.decode(""));
        }
        return lastTime;
    }

    public long getCacheDuration() {
        return 30000L;
    }
}
