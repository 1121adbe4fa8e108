/*
 * Opens the wheel screen through ISupportService for a matching launch message. An optional nested
 * object is bound by fastjson to a WheelConfigBean extra, gives a key/value DualStringBean, and
 * supplies a back route. The Intent also gets a decoded launch-source tag. It returns true only
 * when the type matches and no step throws.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

public class WheelHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {
                JSONObject jsonObject = messageJson.optJSONObject(LogStringHelper.decode(""));

                // The Intent and bean are created whether or not the nested object exists, so the
                // screen always opens on a match.
                Intent intent = new Intent();
                DualStringBean dualStringBean = new DualStringBean();
                if (jsonObject != null) {
                    // The config bean is bound from the serialized nested object and is present as
                    // an extra only when that object exists.
                    final WheelConfigBean wheelConfigBean = JSON.parseObject(jsonObject.toString(), WheelConfigBean.class);
                    intent.putExtra(LogStringHelper.decode(""), wheelConfigBean);

                    String key = jsonObject.optString(LogStringHelper.decode(""));
                    String value = jsonObject.optString(LogStringHelper.decode(""));
                    dualStringBean.setKey(key);
                    dualStringBean.setValue(value);

                    // A back route is added only when a nested object exists, so this helper never
                    // receives null here.
                    LaunchUtils.injectBackRouteIntoIntent(intent,jsonObject);
                }
                // Set outside the null check, so the screen always gets a bean, which is empty
                // when the nested object is missing.
                intent.putExtra(LogStringHelper.decode(""), dualStringBean);
                //添加打开来源
                LaunchUtils.injectLaunchTypeToIntent(intent, LogStringHelper.decode(""), null);

                ISupportService service = ServiceLocator.get(ISupportService.class);
                // The service gets the prepared Intent and handles opening the screen.
                service.openWheel(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
