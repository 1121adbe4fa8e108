/*
 * Loads one native ad with a fixed image size and native ad type, wraps the first result in
 * NativeAdData, and reports onAdLoaded; doShow hands the Activity to renderNativeInteraction. A
 * null or empty result and an SDK error both call loadNext and record a fail stat. nativeAd is set
 * only in the load callback, and getAdvertisersInformation and destroy rely on it.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import text.codec.strings.LogStringHelper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 头条原生插屏工作类
 */
public class TTNativeAdWorker extends BiddingAdLoader {

    public TTNativeAdWorker(Context context, AdSource csjAdSource, PositionConfigBean.PositionConfigItem positionConfig
            , IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, csjAdSource, positionConfig, listener, params, sceneAdId);
    }

    private TTNativeAd nativeAd;

    /**
     * Reflects a field declared on the ad class's superclass, then invokes a no-argument method
     * declared on that value and casts to JSONObject; it throws before a successful load or when a
     * name is absent.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field innerField = nativeAd.getClass().getSuperclass().getDeclaredField(LogStringHelper.decode(""));
        innerField.setAccessible(true);
        Object reflectionValue = innerField.get(nativeAd);
        Method jsonMethod = reflectionValue.getClass().getDeclaredMethod(LogStringHelper.decode(""));
        return (JSONObject) jsonMethod.invoke(reflectionValue);
    }

    @Override
    public void destroy() {
        // The ad is released before the base cleanup, and the reference is left as is, so a second
        // call destroys the same ad again.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeInteraction(activity);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot slot = buildAdSlot();
        TTAdNative adNative = createAdNative();
        adNative.loadNativeAd(slot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                // An SDK error calls loadNext and records the error code and message as a fail
                // stat.
                loadNext();
                loadFailStat(i + LogStringHelper.decode("") + s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // An empty or null list counts as a failure: loadNext is called and a fail stat is
                // recorded before returning.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat(LogStringHelper.decode(""));
                    return;
                }
                // Only the first ad is kept, matching setAdCount(1).
                nativeAd = list.get(0);
                applyMediaExtraInfo(nativeAd.getMediaExtraInfo());
                nativeAdData = new NativeAdData(nativeAd, adListener, TTNativeAdWorker.this);
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private AdSlot buildAdSlot() {
        // Requested image size is 600 by 257.
        int width = 600;
        int height = 257;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setNativeAdType(2)
                .setAdCount(1);

        // A non-empty bidToken turns this into a bidding load on the same slot.
        if(!TextUtils.isEmpty(bidToken)){
            builder.withBid(bidToken);
        }
        return builder.build();
    }

    @Override
    protected String getBiddingToken() {
        // Token comes from the same slot as the load, with false and 2 as the worker-specific
        // arguments.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 2);
    }

}
