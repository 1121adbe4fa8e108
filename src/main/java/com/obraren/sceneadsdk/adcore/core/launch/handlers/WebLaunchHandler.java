/*
 * Builds an intent for the built-in web page from the data object and starts one of three
 * activities, chosen by style and jump type. Most extras are copied straight from data, with each
 * boolean using its own default. Ad path extras, the back route and the launch type are added
 * through `LaunchUtils`. It returns false for another type, for missing data or for any exception,
 * including a failing `startActivity`.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.statistics.StatisticsUtil;

import org.json.JSONObject;

import app.strings.codec.LogStringHelper;

/**
 * 跳转到内置 web 页面
 */
public class WebLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String parameter) {
        try {
            JSONObject jsonObject = new JSONObject(parameter);
            String type = jsonObject.optString(LogStringHelper.decode(""));
            JSONObject data = jsonObject.optJSONObject(LogStringHelper.decode(""));
            // Unlike the reflect handler, this one needs the data object and returns false without
            // it.
            if (TextUtils.isEmpty(type) || !type.equals(LogStringHelper.decode("")) || data == null) {
                return false;
            }

            // A missing style reads as 0, which selects the non-style-1 branch below.
            int style = data.optInt(LogStringHelper.decode(""));
            Intent intent = new Intent();
            intent.putExtra(LogStringHelper.decode(""), style);
            intent.putExtra(LogStringHelper.decode(""), data.optString(LogStringHelper.decode("")));
            String uri = data.optString(LogStringHelper.decode(""));
            intent.putExtra(LogStringHelper.decode(""), uri);
            // Each `optBoolean` carries its own default, true or false, used when the key is
            // absent or its value cannot be read as a boolean.
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), true));
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), false));
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), false));
            intent.putExtra(LogStringHelper.decode(""), data.optString(LogStringHelper.decode("")));
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), false));
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), false));
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), false));
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), true));
            intent.putExtra(LogStringHelper.decode(""), data.optString(LogStringHelper.decode("")));
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), false));
            intent.putExtra(LogStringHelper.decode(""), data.optString(LogStringHelper.decode("")));
            intent.putExtra(LogStringHelper.decode(""), data.optString(LogStringHelper.decode("")));
            intent.putExtra(LogStringHelper.decode(""), data.optString(LogStringHelper.decode("")));
            intent.putExtra(LogStringHelper.decode(""), data.optString(LogStringHelper.decode("")));
            intent.putExtra(LogStringHelper.decode(""), data.optString(LogStringHelper.decode("")));
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), true));
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode(""), true));

            String adPathType = data.optString(LogStringHelper.decode(""));
            String adPathId = data.optString(LogStringHelper.decode(""));

            intent.putExtra(LogStringHelper.decode(""), adPathType);
            intent.putExtra(LogStringHelper.decode(""), adPathId);
            // The URL with the ad path type and id inserted goes in its own extra, and the raw uri
            // stays in the extra above.
            String adPathUri = StatisticsUtil.insertAdPathToUrl(uri, new DualStringBean(adPathType, adPathId));
            intent.putExtra(LogStringHelper.decode(""), adPathUri);

            // `setFlags` replaces any earlier flags. `NEW_TASK` lets a non-Activity context start
            // the page.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Without an explicit default, `optBoolean` gives false for a missing key.
            intent.putExtra(LogStringHelper.decode(""), data.optBoolean(LogStringHelper.decode("")));

            //将必要的用于后退的页面深链注入intent
            LaunchUtils.injectBackRouteIntoIntent(intent, data);

            //将投放跳转类型注入intent
            LaunchUtils.injectLaunchTypeToIntent(intent, LogStringHelper.decode(""), uri);

            // 根据区分跳转样式来进行不同的跳转
            if (style == 1) {
                // Style 1 opens the style-1 activity and adds two boolean extras fixed to false.
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                intent.putExtra(LogStringHelper.decode(""), false);
                intent.putExtra(LogStringHelper.decode(""), false);
            } else {
                String jumpType = data.optString(LogStringHelper.decode(""));
                // Any jump type other than the decoded constant, including an empty one, opens
                // `CommonWebViewActivity`. A match adds one more string extra and opens the detail
                // activity supplied by `IJPushService`.
                if (!LogStringHelper.decode("").equals(jumpType)) {
                    intent.setClass(context, CommonWebViewActivity.class);
                } else {
                    intent.putExtra(LogStringHelper.decode(""), data.optString(LogStringHelper.decode("")));
                    intent.setClass(context, ServiceLocator.get(IJPushService.class).getDetailActivity());
                }
            }

            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
