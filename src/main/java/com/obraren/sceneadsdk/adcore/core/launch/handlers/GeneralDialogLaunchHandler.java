/*
 * Opens a general dialog through the `ISupportService` from `ServiceLocator`, passing the dialog
 * type, title and a pair of strings read from the data object. It returns false for another type,
 * for missing data or for any exception thrown while parsing or calling the service.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import app.strings.codec.LogStringHelper;

/**
 * 通用对话框
 */
public class GeneralDialogLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String parameter) {
        try {
            JSONObject jsonObject = new JSONObject(parameter);
            String type = jsonObject.optString(LogStringHelper.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(LogStringHelper.decode(""))) {
                return false;
            }
            JSONObject data = jsonObject.optJSONObject(LogStringHelper.decode(""));
            if (null == data) {
                return false;
            }

            // Missing keys fall back to the `opt*` defaults: dialog type 0 and empty strings for
            // the title and both statistic strings.
            int dialogType = data.optInt(LogStringHelper.decode(""));
            String title = data.optString(LogStringHelper.decode(""));
            String umPage = data.optString(LogStringHelper.decode(""));
            String umButton = data.optString(LogStringHelper.decode(""));
            // The two strings are wrapped in one `DualStringBean` to match the service signature.
            DualStringBean dualStringBean = new DualStringBean(umPage, umButton);
            // 启动
            ISupportService service = ServiceLocator.get(ISupportService.class);
            service.LaunchGeneralDialog(context, dialogType, title, dualStringBean);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
