/*
 * Loads one native feed ad through the GDT unified native SDK and wraps it for rendering.
 * loadAfterInitNormalOrS2S builds a NativeUnifiedAD on the application context and asks for a
 * single ad. Its listener keeps the first result in nativeUnifiedAd and a GdtNativeAdData wrapper
 * in nativeAdData. doShow then attaches a listener to that wrapper and renders it into the given
 * activity. The bidding notices, resume, destroy and the advertiser lookup act on nativeUnifiedAd.
 * Unlike the full-screen loaders, loading does not need an activity.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import common.helper.text.LogStringHelper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description 广点通信息流api广告
 */
public class QqNativeAd extends GdtBaseAdLoader {

    /**
     * First ad from the latest load; null until onADLoaded receives a non-empty list.
     */
    private NativeUnifiedADData nativeUnifiedAd;

    public QqNativeAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigBean,
                      IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigBean, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Reads three private fields by reflection, the first on the ad's own class and the last on
     * the superclass of the middle object, and casts the result to JSONObject. Before a load
     * nativeUnifiedAd is null, so getClass() throws.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取广告对象内部的广告主信息
        Object goodsAdapter = ReflectUtils.getFieldValue(nativeUnifiedAd, nativeUnifiedAd.getClass(), LogStringHelper.decode(""));
        Object ad = ReflectUtils.getFieldValue(goodsAdapter, goodsAdapter.getClass(), LogStringHelper.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(ad, ad.getClass().getSuperclass(), LogStringHelper.decode(""));
    }


    @Override
    protected void doShow(Activity activity) {
        // Without a loaded wrapper, only renderNativeInteraction runs. The onAdShowed override
        // only calls the adapter's own handling, and the adapter is built from adListener.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });

        }
        renderNativeInteraction(activity);
    }

    @Override
    protected void sendWinNotification() {
        if (nativeUnifiedAd != null) {
            // The win price is the base class's lossAdLoaderEcpmFen.
            nativeUnifiedAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotification(String adnId, int lossECPM) {
        if (nativeUnifiedAd != null) {
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("")
                    + getSource().getSourceType() + LogStringHelper.decode("")
                    + positionId + LogStringHelper.decode("") + adnId
                    + LogStringHelper.decode("") + lossECPM);


            // Arguments go in the order lossECPM, fixed code 1, adnId.
            nativeUnifiedAd.sendLossNotification(lossECPM, 1, adnId);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            //================================信息流start================================
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty result moves to the next source without calling notifyLoss or
                // loadFailStat, unlike onNoAD.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }

                // mutedConfig 0 leaves videoOption null. A value of 1 mutes both autoplay and the
                // detail page. Any other value, e.g. 2, sets muted to false for both.
                VideoOption videoOption = null;
                nativeUnifiedAd = list.get(0);
                updateEcpmPrice(nativeUnifiedAd.getECPM(), nativeUnifiedAd.getECPMLevel());
                if (mutedConfig != 0) {
                    boolean muted = mutedConfig == 1;
                    videoOption = new VideoOption.Builder().setAutoPlayMuted(muted).setDetailPageMuted(muted).build();
                }

                //广告素材对象
                nativeAdData = new GdtNativeAdData(nativeUnifiedAd, videoOption, sceneAdId,
                        getSource().getSourceType(), positionId, adListener);
                // Success is flagged only after the wrapper exists, so doShow finds nativeAdData
                // set once onAdLoaded has fired.
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }


            }

            @Override
            public void onNoAD(AdError adError) {
                // Loss is reported with an empty id, zero price and code 3. Then the next source
                // is tried and the error code and message are recorded.
                notifyLoss("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("")
                        + adError.getErrorCode() + LogStringHelper.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + LogStringHelper.decode("") + adError.getErrorMsg());
            }
            //================================信息流end================================

        };

        NativeUnifiedAD adManager;
        if (TextUtils.isEmpty(s2sToken)) {
            // Built on the application context, so no activity check is needed; a null or empty
            // s2sToken picks the constructor without it.
            adManager = new NativeUnifiedAD(application, positionId, listener);
        } else {
            adManager = new NativeUnifiedAD(application, positionId, listener, s2sToken);
        }
        // Requests exactly one ad, which is why onADLoaded reads only index 0.
        adManager.loadData(1);
    }

    @Override
    protected void onDestroy() {
        // Base lifecycle handling runs first, then the loaded SDK ad data, if any, is destroyed.
        super.onDestroy();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        // Passes resume on to the SDK ad data once one is loaded.
        super.onResume();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.resume();
        }
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }


}
