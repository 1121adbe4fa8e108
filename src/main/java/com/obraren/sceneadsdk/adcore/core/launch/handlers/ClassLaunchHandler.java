/*
 * Opens a fixed activity, named by a decoded class-name string and resolved inside the caller's
 * own package, when the message's type field matches a decoded constant. It returns true on a
 * match and false otherwise or when the JSON fails to parse.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.device.AppInfoUtils;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

public class ClassLaunchHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {
                Intent intent = new Intent();
                // setClassName with a Context fills in that context's package, so the class must
                // live in this app.
                intent.setClassName(context, LogStringHelper.decode(""));
                // setFlags replaces all flags. NEW_TASK lets a non-Activity context start the
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInfoUtils.startActivitySafely(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
