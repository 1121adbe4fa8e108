/*
 * Loads one Kuaishou full-screen video ad and plays it in portrait on an activity when shown.
 * loadAfterInitNormalOrS2S hands loadAd to runIfSdkReady. The load callback either reports failure
 * through loadNext and loadFailStat, or keeps the first ad, records its ECPM and signals
 * onAdLoaded. doShow checks that the ad is still enabled, attaches a fresh interaction listener
 * and starts playback. That listener maps the page dismissing to a reward finish followed by a
 * close, video start to shown, video end to finish, and skip to skipped.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import strings.codec.helper.LogStringHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频适配器
 *
 */
public class KsFullScreenVideoAdapter extends KuaishouBaseLoader {
    
    /**
     * Null until a load succeeds. doShow also refuses to play it when isAdEnable reports false.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    
    public KsFullScreenVideoAdapter(final Context context, final AdSource sourceData, final PositionConfigBean.PositionConfigItem positionConfigItem, final IAdListener adListener, final AdWorkerParams params, String sceneAdId) {
        super(context, sourceData, positionConfigItem, adListener, params, sceneAdId);
    }
    
    private void loadAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + code + LogStringHelper.decode("") + msg);
                loadNext();
                loadFailStat(code + LogStringHelper.decode("") + msg);
            }
    
            // Left empty. The ad is taken only from onFullScreenVideoAdLoad below.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
        
            }
    
            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode(""));
                // A null list, an empty list or a null first element is treated as a failed load.
                // Otherwise only index 0 is kept.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    loadNext();
                    loadFailStat(LogStringHelper.decode(""));
                    return;
                }
                fullScreenVideoAd = list.get(0);
                updateEcpmPrice(fullScreenVideoAd.getECPM());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    
    }
    
    @Override
    protected boolean isVideo() {
        // Returns true, marking this adapter as video-type for whatever in the base loader reads
        // it.
        return true;
    }
    
    @Override
    protected void doShow(final Activity activity) {
        // Three cases end show silently with no callback to adListener: no loaded ad, an ad the
        // SDK reports as disabled, or a null activity.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) {
            return;
        }
    
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
    
        // A new listener is attached on every show, before playback starts, so the events of this
        // showing go to the current adListener.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        
            @Override
            public void onPageDismiss() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    // onRewardFinish is sent before onAdClosed on every dismissal, whether the
                    // video played to its end or was skipped.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }
        
            @Override
            public void onVideoPlayError(int code, int extra) {
                // Playback errors are only logged. adListener receives no show-failure signal
                // here.
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") + code + LogStringHelper.decode("") + extra);
            }
        
            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                // The shown event is tied to playback starting, not to the page opening.
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }
        
            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        
            @Override
            public void onSkippedVideo() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
    
    }
    
    
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // the ad info sits in a private field of the SDK object
        Field field = fullScreenVideoAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        field.setAccessible(true);
        // Returns the raw value of that private field. If no ad has loaded, fullScreenVideoAd is
        // null and getClass throws.
        return field.get(fullScreenVideoAd);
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
