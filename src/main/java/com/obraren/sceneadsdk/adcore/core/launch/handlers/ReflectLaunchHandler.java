/*
 * Calls a static method, found by reflection, that takes an Activity and two strings read from the
 * data object. The call is made only for an Activity context. Any other context gets an error log
 * and a statistics event instead, and the handler still returns true.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.codec.LogStringHelper;

/**
 * 通过反射调用静态方法
 */
public class ReflectLaunchHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String parameter) {
        try {
            JSONObject jsonObject = new JSONObject(parameter);
            String type = jsonObject.optString(LogStringHelper.decode(""));
            JSONObject data = jsonObject.optJSONObject(LogStringHelper.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(LogStringHelper.decode(""))) {
                return false;
            }

            // The target method's first parameter is `Activity`, so non-Activity contexts take the
            // logging branch rather than the call.
            if (context instanceof Activity) {
                if (data == null) {
                    // Missing data becomes an empty object, so both strings read as empty instead
                    // of throwing.
                    data = new JSONObject();
                }
                String umPage = data.optString(LogStringHelper.decode(""));
                String umButton = data.optString(LogStringHelper.decode(""));
                Class<?> c = Class.forName(LogStringHelper.decode(""));
                Method m = c.getDeclaredMethod(LogStringHelper.decode(""), Activity.class, String.class, String.class);
                // `getDeclaredMethod` can return a non-public method, and `setAccessible` allows
                // invoking it anyway.
                m.setAccessible(true);
                m.invoke(null, context, umPage, umButton);
            } else {
                String msg = LogStringHelper.decode("");
                LogUtils.loge(null, msg);
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put(LogStringHelper.decode(""), LogStringHelper.decode(""));
                    jsonObj.put(LogStringHelper.decode(""), msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsManager.getIns(context).doStatistics(LogStringHelper.decode(""), jsonObj);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing target class gets an extra error log. Every exception, including one
            // thrown inside the invoked method, returns false.
            if (e instanceof ClassNotFoundException) {
                LogUtils.loge(null, LogStringHelper.decode(""));
            }

            return false;
        }
    }
}
