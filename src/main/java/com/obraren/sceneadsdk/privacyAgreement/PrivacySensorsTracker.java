/*
 * Sends privacy prompt analytics events through SensorsDataTracker, each with a JSONObject of
 * integer properties. trackPrivacyPair and trackPrivacyPairAlt build the same two properties in
 * the same order, and trackPrivacySingle sends one.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import base.helper.strings.LogStringHelper;

import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySensorsTracker {

    public static void trackPrivacyPair(int choseText, int skipText) {
        JSONObject jsonObject = new JSONObject();
        try {
            // skipText goes in before choseText, the reverse of the parameter order.
            jsonObject.put(LogStringHelper.decode(""), skipText);
            jsonObject.put(LogStringHelper.decode(""), choseText);
        } catch (JSONException e) {
            // A failed put is printed and the event is still tracked with whatever properties were
            // added.
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(LogStringHelper.decode(""), jsonObject);
    }

    public static void trackPrivacySingle(int skipText) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the skip value is sent; there is no chosen value in this event.
            jsonObject.put(LogStringHelper.decode(""), skipText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(LogStringHelper.decode(""), jsonObject);
    }

    public static void trackPrivacyPairAlt(int choseText, int skipText) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LogStringHelper.decode(""), skipText);
            jsonObject.put(LogStringHelper.decode(""), choseText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(LogStringHelper.decode(""), jsonObject);
    }

}
