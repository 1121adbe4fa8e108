/*
 * Shows the new-user task dialog through ISupportService when a launch message has the matching
 * type and a nested object. It passes only the object's action string. It returns true only after
 * the service call and false otherwise.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

/**
 * 新人任务弹窗
 */
public class ZjtxNewUserHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {
                JSONObject jsonObject = messageJson.optJSONObject(LogStringHelper.decode(""));

                if (jsonObject != null) {
                    // optString yields "" for an absent field, so the dialog can receive an empty
                    // action.
                    String action = jsonObject.optString(LogStringHelper.decode(""));

                    ISupportService service = ServiceLocator.get(ISupportService.class);
                    service.showZjtxNewUserDialog( action);
                    // A matching message without the nested object falls through to false.
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
