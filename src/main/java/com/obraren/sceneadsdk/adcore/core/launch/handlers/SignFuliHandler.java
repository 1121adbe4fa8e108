/*
 * Opens the sign-in welfare screen through ISupportService for a matching launch message. From an
 * optional nested object it gathers a key/value DualStringBean and a default-index string, and it
 * puts both into an Intent along with a back route and a decoded launch-source tag. It returns
 * true only when the type matches and no step throws.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

public class SignFuliHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {
                JSONObject jsonObject = messageJson.optJSONObject(LogStringHelper.decode(""));

                // The index stays null, and is put as a null extra, only when the nested object is
                // missing.
                String defaultIndex = null;
                DualStringBean dualStringBean = new DualStringBean();
                if (jsonObject != null) {
                    String key = jsonObject.optString(LogStringHelper.decode(""));
                    String value = jsonObject.optString(LogStringHelper.decode(""));
                    dualStringBean.setKey(key);
                    dualStringBean.setValue(value);
                    // org.json's optString gives "" for an absent field, so an object without this
                    // field yields an empty index rather than null.
                    defaultIndex = jsonObject.optString(LogStringHelper.decode(""));
                }

                Intent intent = new Intent();
                // Both extras are set even when the nested object is missing. In that case they
                // are a null index and an empty bean.
                intent.putExtra(LogStringHelper.decode(""), defaultIndex);
                intent.putExtra(LogStringHelper.decode(""), dualStringBean);
                // jsonObject may be null here, unlike in WheelHandler, which calls this helper
                // only with a non-null object.
                LaunchUtils.injectBackRouteIntoIntent(intent, jsonObject);

                //添加打开来源
                LaunchUtils.injectLaunchTypeToIntent(intent, LogStringHelper.decode(""), null);

                ISupportService service = ServiceLocator.get(ISupportService.class);
                // The service receives the fully prepared Intent and decides how to open the
                // screen.
                service.openSignFuliActivity(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
