/*
 * Maps an ad source and its position config to a concrete loader. A null adSource becomes an empty
 * source type, and a null config becomes ad type -1. adType is consulted only when the source type
 * equals the string from LogStringHelper, and each of 1–5, 7, 9 and 10 maps to one loader class.
 * Every other case, including 6 and 8, returns null, so callers must handle a null loader.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.content.Context;

import sdk.text.codec.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.kuaishoucore.ads.KsDrawAdAdapter;
import com.obraren.sceneadsdk.kuaishoucore.ads.KsFeedAdAdapter;
import com.obraren.sceneadsdk.kuaishoucore.ads.KsFullScreenVideoAdapter;
import com.obraren.sceneadsdk.kuaishoucore.ads.KsInterstitialSource;
import com.obraren.sceneadsdk.kuaishoucore.ads.KsNativeAdAdapter;
import com.obraren.sceneadsdk.kuaishoucore.ads.KsSplashAdAdapter;
import com.obraren.sceneadsdk.kuaishoucore.ads.KuaishouFullScreenLoader;
import com.obraren.sceneadsdk.kuaishoucore.ads.KuaishouRewardVideoLoader;

public class AdLoaderFactory {

    /**
     *
     * 获取快手广告加载器
     *
     * @param context context
     * @param adSource adSource
     * @param positionConfigItem positionConfigItem
     * @return 广告加载器
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener sceneAdListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        // Null inputs get defaults here, so neither the comparison nor the switch below can fail
        // on them.
        String sourceType = adSource == null ? "" : adSource.getSourceType();
        int adType = positionConfigItem == null ? -1 : positionConfigItem.getAdType();
        // equals is called on sourceType, which the line above keeps non-null.
        if (sourceType.equals(LogStringHelper.getString(""))) {
            // For example, adType 9 builds KsInterstitialSource and 10 builds
            // KuaishouFullScreenLoader; -1 from a null config falls to default.
            switch (adType) {
                case 1:
                    return new KuaishouRewardVideoLoader(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
                case 2:
                    return new KsFullScreenVideoAdapter(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
                case 3:
                    return new KsNativeAdAdapter(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
                case 4:
                    return new KsFeedAdAdapter(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
                case 5:
                    return new KsDrawAdAdapter(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
                case 7:
                    return new KsSplashAdAdapter(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
                case 9:
                    return new KsInterstitialSource(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
                case 10:
                    return new KuaishouFullScreenLoader(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
                default:
                    break;
            }
        }
        // Reached for an unmatched source type and for every unlisted ad type.
        return null;
    }
}
