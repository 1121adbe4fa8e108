package com.obraren.sceneadsdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.CacheErrorStat;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

/**
 * Reports what went wrong in the ad core to the SDK's statistics: a loader's failure with its code, the show cap
 * stage that stopped an ad, a config that could not be read.
 */
public final class SdkReporter {

    private SdkReporter() {
    }

    public static void report(StatisticsAdBean bean, int code, String msg) {
        JSONObject properties = (JSONObject) JSON.toJSON(bean);
        properties.put("code", code);
        properties.put("msg", msg);
        send("ad_error", properties);
    }

    public static void reportStage(StatisticsAdBean bean, int stage) {
        JSONObject properties = (JSONObject) JSON.toJSON(bean);
        properties.put("stage", stage);
        send("ad_show_cap", properties);
    }

    public static void report(CacheErrorStat stat) {
        send("config_cache_error", (JSONObject) JSON.toJSON(stat));
    }

    private static void send(String event, JSONObject properties) {
        LogUtils.logw(null, event + " " + properties);
        Context context = AdCoreConfig.getContext();
        if (context != null) {
            StatisticsManager.getIns(context).doStatistics(event, new org.json.JSONObject(properties));
        }
    }
}
