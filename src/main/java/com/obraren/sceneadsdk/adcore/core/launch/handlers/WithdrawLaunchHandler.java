/*
 * Opens the withdraw page through the `ISupportService` from `ServiceLocator` when the type
 * matches, and returns false for another type or for any exception thrown while parsing or
 * launching.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import app.strings.codec.LogStringHelper;

/**
 * 提现页面
 */
public class WithdrawLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String parameter) {
        try {
            JSONObject jsonObject = new JSONObject(parameter);
            String type = jsonObject.optString(LogStringHelper.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(LogStringHelper.decode(""))) {
                return false;
            }
            // The service is fetched from the locator on every call rather than kept in a field.
            ISupportService service = ServiceLocator.get(ISupportService.class);
            service.launchWithdrawActivity(context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
