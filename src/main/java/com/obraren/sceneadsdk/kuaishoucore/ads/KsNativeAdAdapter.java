/*
 * Loads one Kuaishou native (self-rendered) ad and wraps it in a KsNativeAdData for rendering by
 * the base loader. loadAfterInitNormalOrS2S hands loadAd to runIfSdkReady. On success the first
 * ad's ECPM is recorded, the wrapper is stored in nativeAdData and onAdLoaded is sent. Errors and
 * empty results go to loadNext and loadFailStat. doShow itself draws nothing and delegates to
 * renderNativeView.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import strings.codec.helper.LogStringHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KsNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手自渲染适配器
 *
 */
public class KsNativeAdAdapter extends KuaishouBaseLoader {
    
    private KsNativeAd nativeAd;
    
    public KsNativeAdAdapter(final Context context, final AdSource sourceData, final PositionConfigBean.PositionConfigItem positionConfigItem, final IAdListener adListener, final AdWorkerParams params, String sceneAdId) {
        super(context, sourceData, positionConfigItem, adListener, params, sceneAdId);
    }
    
    private void loadAd() {
        KsAdSDK.getLoadManager().loadNativeAd(buildScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Only a fixed log message is written here. The code and message go to
                // loadFailStat instead.
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                loadNext();
                loadFailStat(code + LogStringHelper.decode("") + msg);
            }
    
            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // The ad is used only when the list is non-null, non-empty and has a non-null
                // first element. Every other case falls to the failure branch.
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    nativeAd = list.get(0);
                    updateEcpmPrice(nativeAd.getECPM());
                    // The wrapper is stored before onAdLoaded fires, so code reacting to the load
                    // can already read nativeAdData. It receives the same adListener this adapter
                    // reports to.
                    nativeAdData = new KsNativeAdData(nativeAd, adListener);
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
    protected void doShow(final Activity activity) {
        // The activity is not used here, and rendering is left entirely to renderNativeView.
        renderNativeView();
    }
    
    
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // the ad info sits in a private field of the SDK object
        Field field = nativeAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        field.setAccessible(true);
        // Returns the raw value of that private field. If no ad has loaded, nativeAd is null and
        // getClass throws.
        return field.get(nativeAd);
    }
    
    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfSdkReady(() -> loadAd());
    }
    
    
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
