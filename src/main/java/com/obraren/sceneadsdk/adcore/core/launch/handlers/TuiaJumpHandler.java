package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.utils.common.JumpUtils;
import com.obraren.sceneadsdk.base.common.model.DualStringBean;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

/**
 *
 * 推啊类型的任务直接跳转
 *
 */
public class TuiaJumpHandler extends LaunchHandler {
    /**
     * Returns true for any matching message, even when no jump happens because the nested object
     * or its URL is missing. It returns false for other types or when parsing fails.
     */
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {
                JSONObject jsonObject = messageJson.optJSONObject(LogStringHelper.decode(""));
                if (jsonObject != null) {
                    // Empty strings come back for absent fields, so an object without a URL leads
                    // to no jump.
                    String url = jsonObject.optString(LogStringHelper.decode(""));
                    String key = jsonObject.optString(LogStringHelper.decode(""));
                    String value = jsonObject.optString(LogStringHelper.decode(""));
                    // An empty URL skips the jump but still counts as handled.
                    if (!TextUtils.isEmpty(url)) {

                        // The key and value travel with the URL as a DualStringBean.
                        JumpUtils.launchTuia(context, url,0, new DualStringBean(key, value));
                    }
                }
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
