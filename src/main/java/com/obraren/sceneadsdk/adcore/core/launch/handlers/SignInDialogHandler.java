/*
 * Shows a sign-in dialog through ISupportService for a matching launch message that carries a
 * nested object. It passes the object's full JSON text along with a DualStringBean of its key and
 * value strings. It returns true only when the dialog call was made.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

public class SignInDialogHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {
                JSONObject jsonObject = messageJson.optJSONObject(LogStringHelper.decode(""));
                // A matching message without a nested object falls through to false, so the caller
                // sees it as unhandled.
                if (jsonObject != null) {
                    // The whole nested object is handed over as text, while key and value are also
                    // pulled out separately from that same object.
                    String content = jsonObject.toString();

                    String key = jsonObject.optString(LogStringHelper.decode(""));
                    String value = jsonObject.optString(LogStringHelper.decode(""));
                    DualStringBean dualStringBean = new DualStringBean(key, value);

                    ISupportService service = ServiceLocator.get(ISupportService.class);
                    service.showSignInDialog(content, dualStringBean);
                    // True only after the service call returns without throwing.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
