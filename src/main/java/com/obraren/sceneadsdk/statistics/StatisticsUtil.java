/*
 * Tags launch data and URLs with an ad position from a DualStringBean, writing its key and value
 * under two fixed decoded names.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import codec.strings.core.LogStringHelper;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {
    /**
     * 在启动json数据中新增广告位标记
     *
     * @param text json字符串，解析失败时原样返回
     * @param position 广告位标记
     */
    public static String insertAdPathToLaunchJson(String text, DualStringBean position) {
        String extraKey = LogStringHelper.decode("");

        try {
            JSONObject extraLaunch = null;
            JSONObject rootLaunch = new JSONObject(text);
            // An existing nested object is reused, so its other fields survive and only the two
            // position entries are overwritten.
            extraLaunch = rootLaunch.optJSONObject(extraKey);

            if (extraLaunch == null) {
                extraLaunch = new JSONObject();
            }

            extraLaunch.put(LogStringHelper.decode(""), position.getKey());
            extraLaunch.put(LogStringHelper.decode(""), position.getValue());

            // This is needed when the nested object was just created; for an existing one it
            // stores the same object again.
            rootLaunch.put(extraKey, extraLaunch);
            return rootLaunch.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * 给url附加广告位标记
     *
     * @param url 原地址
     * @param position 广告位信息
     * @return 新的链接字符串
     */
    public static String insertAdPathToUrl(String url, DualStringBean position) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appendQueryParameter encodes the values and adds the pair even when the URL already has
        // that parameter, so repeated calls leave duplicate entries.
        builder.appendQueryParameter(LogStringHelper.decode(""), position.getKey());
        builder.appendQueryParameter(LogStringHelper.decode(""), position.getValue());
        return builder.toString();
    }
}
