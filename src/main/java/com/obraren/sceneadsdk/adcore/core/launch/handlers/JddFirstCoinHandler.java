/*
 * Reads key and value strings from an optional nested object of a matching launch message and
 * passes them as a DualStringBean to IUserService.addJddFirstCoin. handle returns false on every
 * path, whether the type matched or not.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

public class JddFirstCoinHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {
                JSONObject jsonObject = messageJson.optJSONObject(LogStringHelper.decode(""));

                // When the nested object is missing, an empty bean is still passed to the user
                // service.
                DualStringBean dualStringBean = new DualStringBean();
                if (jsonObject != null) {
                    // Missing fields fall back to the given empty-string default, so the bean
                    // never holds null from these reads.
                    String key = jsonObject.optString(LogStringHelper.decode(""),"");
                    String value = jsonObject.optString(LogStringHelper.decode(""),"");
                    dualStringBean.setKey(key);
                    dualStringBean.setValue(value);
                }

                ServiceLocator.get(IUserService.class).addJddFirstCoin(dualStringBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every path ends here, so a matched and processed message still reports false.
        return false;
    }
}
