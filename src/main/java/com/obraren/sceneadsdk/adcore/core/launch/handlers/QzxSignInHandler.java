/*
 * Shows a sign-in dialog through AdCoreConfig.showQzxSignInDialog when a launch message has the
 * matching type and a nested object. The nested object is bound by fastjson to
 * QzxSignInDialogBean, and its key and value strings form a DualStringBean. handle returns false
 * on every path.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.model.DualStringBean;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

public class QzxSignInHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            // Read before the type check because a missing nested object also rules out a match
            // here.
            JSONObject jsonObject = messageJson.optJSONObject(LogStringHelper.decode(""));

            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode("")) && jsonObject != null) {

                // The nested object is serialized back to text so fastjson can bind it to the
                // bean. The same object also supplies the key and value read below.
                QzxSignInDialogBean qzxSignInDialogBean = JSON.parseObject(jsonObject.toString(), QzxSignInDialogBean.class);

                String key = jsonObject.optString(LogStringHelper.decode(""));
                String value = jsonObject.optString(LogStringHelper.decode(""));

                AdCoreConfig.showQzxSignInDialog(qzxSignInDialogBean, new DualStringBean(key, value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether or not the dialog was shown.
        return false;
    }
}
