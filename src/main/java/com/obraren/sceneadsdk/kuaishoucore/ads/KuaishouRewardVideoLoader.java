/*
 * Loads one rewarded video through the Kuaishou SDK and, when shown, forwards its click, play,
 * skip, reward and close events to the ad listener. The load runs only through runIfSdkReady, so
 * the SDK's load manager exists by then. The first ad of the result is kept in a field that doShow
 * reads, so show must follow a successful load.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.app.Activity;
import android.content.Context;

import strings.codec.helper.LogStringHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

/**
 * Kuaishou rewarded video.
 */
public class KuaishouRewardVideoLoader extends KuaishouBaseLoader {

    /**
     * Set only by a successful load. It stays null until then, and doShow refuses to show while it
     * is null.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KuaishouRewardVideoLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                                     IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    private void loadAd() {
        // getLoadManager is not null at this point, because this method is reached only through
        // runIfSdkReady.
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + code + LogStringHelper.decode("") + msg);
                // loadNext runs before the fail stat, so the next source starts loading before
                // this failure is recorded.
                loadNext();
                loadFailStat(code + LogStringHelper.decode("") + msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // A null list, an empty list or a null first entry counts as a failed load. Only
                // index 0 is ever kept, even when more ads come back.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    loadNext();
                    loadFailStat(LogStringHelper.decode(""));
                    return;
                }
                rewardVideoAd = list.get(0);
                adListener.onAdLoaded();
            }
        });
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfSdkReady(this::loadAd);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // A missing ad, an ad the SDK reports as not enabled, or a null activity fails the show at
        // once, with a stat and onAdShowFailed, without calling into the SDK.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) {
            showFailStat(LogStringHelper.decode(""));
            adListener.onAdShowFailed();
            return;
        }
        // The interaction listener is set before showRewardVideoAd, so every event of this play
        // reaches the ad listener.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                adListener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                // Closing the page always reports reward finish and then closed, even after a
                // skip. The reward itself is signalled separately, by onStimulateSuccess from
                // onRewardVerify.
                adListener.onRewardFinish();
                adListener.onAdClosed();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                showFailStat(code + LogStringHelper.decode("") + extra);
                adListener.onAdShowFailed();
            }

            @Override
            public void onVideoPlayStart() {
                // The ad counts as shown when playback starts, not when doShow is called.
                adListener.onAdShowed();
            }

            @Override
            public void onVideoPlayEnd() {
                adListener.onVideoFinish();
            }

            @Override
            public void onSkippedVideo() {
                adListener.onSkippedVideo();
            }

            @Override
            public void onRewardVerify() {
                adListener.onStimulateSuccess();
            }
        });
        // showLandscape(false) asks the SDK to play the video in portrait.
        rewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(false).build());
    }
}
