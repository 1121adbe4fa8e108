/*
 * Gives one shared Statistics object whose execUpload passes each ad event and its params straight
 * to the SensorsDataTracker singleton; the Context argument is not used.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import org.json.JSONObject;

/** The analytics backend that ad events go to: Sensors data (SensorsDataTracker). */
public final class ThirdPartyFactory {

    /**
     * Built once at class load, so getStatistics returns the same object every time.
     */
    private static final Statistics STATISTICS = new Statistics();

    private ThirdPartyFactory() {
    }

    public static Statistics getStatistics() {
        return STATISTICS;
    }

    public static class Statistics {

        public void execUpload(Context context, String event, JSONObject params) {
            SensorsDataTracker.getInstance().track(event, params);
        }
    }
}
