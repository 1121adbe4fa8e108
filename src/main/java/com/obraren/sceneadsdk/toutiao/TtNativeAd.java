/*
 * Loads one native ad, wraps it in a NativeAdData stored in the inherited nativeAdData field, and
 * reports loaded straight away. Showing is delegated to the inherited renderNativeView, which
 * draws from that wrapped data. An error, or a null or empty result, moves on through loadNext and
 * records a failure stat. destroy releases the SDK ad before the base cleanup runs.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import base.helper.text.LogStringHelper;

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

public class TtNativeAd extends BiddingAdLoader {
    //信息流广告数据实体
    private TTNativeAd nativeAd;

    public TtNativeAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // No view is built here; showing relies on the nativeAdData prepared during loading.
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        createAdNative().loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the loader moves to the next source first and then records the failure.
                loadNext();
                loadFailStat(errorCode + LogStringHelper.decode("") + errorMsg);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if (list != null && !list.isEmpty()) {
                    // The slot asks for one ad, so only the first entry is used.
                    nativeAd = list.get(0);
                    applyMediaExtraInfo(nativeAd.getMediaExtraInfo());
                    // The wrapper receives the ad, the listener and this loader, so its events can
                    // reach both.
                    nativeAdData = new NativeAdData(nativeAd, adListener, TtNativeAd.this);
                    LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(LogStringHelper.decode(""));
                }
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // Builds the same slot used for loading, but passes false where the banner and full-screen
        // loaders pass true.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 1);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Unlike the other loaders, the field is looked up on the superclass of the ad's runtime
        // class. nativeAd must be loaded, or this throws.
        Field mAdDataField = nativeAd.getClass().getSuperclass().getDeclaredField(LogStringHelper.decode(""));
        mAdDataField.setAccessible(true);
        Object mAdDataObj = mAdDataField.get(nativeAd);
        Class mAdDataClass = mAdDataObj.getClass();
        Method advertiserMethod = mAdDataClass.getDeclaredMethod(LogStringHelper.decode(""), new Class[0]);
        return (JSONObject) advertiserMethod.invoke(mAdDataObj);
    }

    @Override
    public void destroy() {
        // nativeAd is destroyed but not nulled, and it is released before super.destroy() runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    private AdSlot buildAdSlot() {
        // Requests one ad of native type 1, with an accepted image size of 600 by 257.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        // The bid token is added only when one is present, matching the other loaders.
        if (!TextUtils.isEmpty(bidToken)) {
            adSlotBuilder.withBid(bidToken);
        }
        return adSlotBuilder.build();
    }
}
