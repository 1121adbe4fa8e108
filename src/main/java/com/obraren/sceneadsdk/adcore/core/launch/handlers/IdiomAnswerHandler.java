/*
 * Turns a matching launch message into an Intent for the idiom-answer screen. It copies an
 * optional nested route object into the Intent as a back route, tags the Intent with a decoded
 * launch-source value, and hands it to ISupportService.launchIdiomAnswer. It returns true only
 * when the type matches and no step throws.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

public class IdiomAnswerHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {
                Intent intent = new Intent();
                // optJSONObject yields null when the field is absent or not an object, so the
                // route helper may receive null.
                JSONObject routeJson = messageJson.optJSONObject(LogStringHelper.decode(""));

                // The back route and launch source are both written into the Intent before it is
                // handed over, so the opened screen can read them.
                LaunchUtils.injectBackRouteIntoIntent(intent, routeJson);

                //添加打开来源
                LaunchUtils.injectLaunchTypeToIntent(intent, LogStringHelper.decode(""), null);

                // If the lookup yields no service, the call below throws, is caught, and handle
                // returns false.
                ISupportService service = ServiceLocator.get(ISupportService.class);
                service.launchIdiomAnswer(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
