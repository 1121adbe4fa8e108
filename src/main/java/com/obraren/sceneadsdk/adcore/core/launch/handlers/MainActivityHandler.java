/*
 * Opens the host app's main activity, taken from the AdCoreConfig singleton, when a launch
 * message's type field matches a decoded constant. It returns true on a match even if no activity
 * could be opened.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

public class MainActivityHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {
                // Both the config instance and its main-activity class must be non-null. If either
                // is null nothing opens, but the method still returns true.
                if (AdCoreConfig.getInstance() != null && AdCoreConfig.getInstance().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdCoreConfig.getInstance().getMainActivityClass());
                    // NEW_TASK is needed because the context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
