/*
 * Sends analytics events. track drops each event while the BooleanStore flag is off. Otherwise it
 * starts from the common properties held in the JsonStore, lays the event's own properties over
 * them, and hands the merged object to StatisticsManager with the AdCoreConfig context.
 * getInstance gives one shared tracker, so every caller reads the same two stores.
 */
package com.obraren.sceneadsdk.sensorsdata;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.sensorsdata.prefs.BooleanStore;
import com.obraren.sceneadsdk.sensorsdata.prefs.JsonStore;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events: while tracking is on (BooleanStore), an event gets the stored common properties
 * (JsonStore) and goes to the SDK server through StatisticsManager.
 */
public class SensorsDataTracker {

    /**
     * Volatile, so a thread that sees it non-null in the unlocked check also sees a fully built
     * tracker.
     */
    private static volatile SensorsDataTracker instance;

    private final BooleanStore enabled = new BooleanStore();
    private final JsonStore commonProperties = new JsonStore();

    public static SensorsDataTracker getInstance() {
        if (instance == null) {
            synchronized (SensorsDataTracker.class) {
                if (instance == null) {
                    instance = new SensorsDataTracker();
                }
            }
        }
        return instance;
    }

    public void track(String event, JSONObject props) {
        if (!enabled.getFlag()) {
            return;
        }
        // With no stored common properties, only the event's own keys are sent.
        JSONObject properties = commonProperties.getJson();
        if (properties == null) {
            properties = new JSONObject();
        }
        try {
            // Event keys overwrite common keys of the same name: common {a:1,b:2} with event {b:3}
            // sends {a:1,b:3}. A JSONException ends the copy at that key, and the keys already
            // copied are still sent.
            for (Iterator<String> it = props.keys(); it.hasNext(); ) {
                String key = it.next();
                properties.put(key, props.get(key));
            }
        } catch (JSONException ignored) {
        }
        StatisticsManager.getIns(AdCoreConfig.getContext()).doStatistics(event, properties);
    }
}
