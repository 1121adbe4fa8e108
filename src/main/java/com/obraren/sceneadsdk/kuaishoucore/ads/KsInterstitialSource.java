/*
 * Loads an interstitial through KsAdSDK's load manager once the SDK is ready, keeps the first ad
 * and shows it full-screen on an Activity. The load callback records the eCPM and builds one
 * interaction listener that relays click, show, skip and close to adListener. It attaches that
 * listener, then reports onAdLoaded; errors and empty results go to loadNext plus a load-fail
 * stat. doShow reattaches the same listener and applies mutedConfig before showing. Advertiser
 * info is read reflectively from the ad's AdTemplate.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import sdk.text.codec.LogStringHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsInterstitialSource extends KuaishouBaseLoader {

    /**
     * Null until onInterstitialAdLoad stores the first returned ad; doShow and the reflective
     * lookup read it.
     */
    private KsInterstitialAd interstitialAd;

    /**
     * Kept in a field so doShow can attach the same listener again before each show.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    public KsInterstitialSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener sceneAdListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
    }

    /**
     * The request uses the scene built by buildScene from the base loader.
     */
    private void loadAd() {
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            // On error the loader moves to the next source before recording the fail stat.
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.getString("") + code + LogStringHelper.getString("") + msg);
                loadNext();
                loadFailStat(code + LogStringHelper.getString("") + msg);
            }

            // Only logs how many ads were returned; the ads themselves arrive in
            // onInterstitialAdLoad.
            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString("") + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString("") + list);

                // A null or empty list is treated as a failed load.
                if (list == null || list.size() == 0) {
                    loadNext();
                    loadFailStat(LogStringHelper.getString(""));
                    return;
                }

                // Only the first ad is used; its eCPM is stored through the one-argument
                // updateEcpmPrice.
                interstitialAd = list.get(0);
                updateEcpmPrice(interstitialAd.getECPM());

                interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    // The page-dismiss and video callbacks from here down only log; adListener
                    // hears nothing of them.
                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString("") + code + LogStringHelper.getString("") + extra);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                    }
                };
                // The listener is attached before onAdLoaded, so a show that follows straight away
                // already has its callbacks.
                interstitialAd.setAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }


    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad is loaded or no Activity is given.
        if (interstitialAd != null && activity != null) {
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
            interstitialAd.setAdInteractionListener(interactionListener);

            // 0 keeps the SDK default sound setting, 1 means muted
            if (mutedConfig != 0) {
                // For example, mutedConfig 1 calls setVideoSoundEnable(false), and any other
                // non-zero value calls it with true.
                config.setVideoSoundEnable(!(mutedConfig == 1));
            }
            interstitialAd.showInterstitialAd(activity, config);
        }
    }

    /**
     * Marks this loader as an interaction-type source.
     */
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {

        String adTemplateString = LogStringHelper.getString("");

        // getDeclaredField searches only the runtime class itself, not its superclasses, and
        // throws NoSuchFieldException if the field is absent; setAccessible allows reading a
        // private field.
        Field adTemplateField = interstitialAd.getClass().getDeclaredField(adTemplateString);
        adTemplateField.setAccessible(true);
        AdTemplate ksAdTemplate = (AdTemplate) adTemplateField.get(interstitialAd);
        // Returns the first ad info of the template, or null when the template is null or its list
        // is empty.
        if (ksAdTemplate != null && ksAdTemplate.adInfoList.size() > 0) {
            return ksAdTemplate.adInfoList.get(0);
        }
        return null;
    }
    @Override
    protected void loadAfterInitNormalOrS2S() {

        // loadAd is passed to runIfSdkReady rather than called directly, so the request depends on
        // the SDK being ready.
        runIfSdkReady(() -> {
            loadAd();
        });
    }

    /**
     * Reports that this loader supplies an eCPM, set from the loaded ad.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
