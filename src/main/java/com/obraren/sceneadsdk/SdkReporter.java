package com.obraren.sceneadsdk;

import base.strings.helper.LogStringHelper;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.CacheErrorStat;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Reports what went wrong in the ad core: a loader's failure with its code, the show cap stage that
 * stopped an ad, a config that could not be read.
 */
public final class SdkReporter {

    private static final String TAG = LogStringHelper.decode("");

    private SdkReporter() {
    }

    public static void report(StatisticsAdBean bean, int code, String msg) {
        LogUtils.logw(TAG, code + LogStringHelper.decode("") + msg + LogStringHelper.decode("") + JSON.toJSONString(bean));
    }

    public static void reportStage(StatisticsAdBean bean, int stage) {
        LogUtils.logw(TAG, stage + LogStringHelper.decode("") + JSON.toJSONString(bean));
    }

    public static void report(CacheErrorStat stat) {
        LogUtils.logw(TAG, JSON.toJSONString(stat));
    }
}
