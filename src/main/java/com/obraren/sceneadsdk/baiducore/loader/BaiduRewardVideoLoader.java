/*
 * Loads and shows a Baidu reward video, forwarding SDK events to adListener. loadAfterInit creates
 * the RewardVideoAd and starts the load. The load counts as successful only when
 * onVideoDownloadSuccess fires: it sets the bidding price and calls onAdLoaded, while the SDK's
 * own onAdLoaded only logs. onAdFailed and onVideoDownloadFailed each record a failure and call
 * loadNext. doShow and biddingECPMLoss use the stored ad, so they rely on loadAfterInit having run
 * first.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baiducore.loader.BaiduBaseLoader;
import static base.helper.strings.LogStringHelper.text;

/**
 * @className com.obraren.sceneadsdk.baiducore.loader.BaiduRewardVideoLoader
 * @describe 激励视频广告加载器
 */
public class BaiduRewardVideoLoader extends BaiduBaseLoader {

    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                  IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // There is no null check, so this requires loadAfterInit to have created rewardVideoAd,
        // otherwise it throws NullPointerException.
        rewardVideoAd.show();
    }

    @Override
    protected void biddingECPMLoss(AdLoader winnerAdLoader) {
        // The loss is reported to Baidu only if an ad object exists.
        super.biddingECPMLoss(winnerAdLoader);
        if (rewardVideoAd != null) {
            String ecpmLabel = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, text("") + getSource().getSourceType() + text("") + positionId + text("") + ecpmLabel);
            rewardVideoAd.biddingFail(ecpmLabel);
        }
    }

    @Override
    protected void loadAfterInit() {
        // Each load creates a new ad object, replacing any earlier one, and the callbacks below
        // refer to whichever object the field now holds.
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, text(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtils.logi(AD_LOG_TAG, text(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(AD_LOG_TAG, text("") + s);
                loadFailStat(s);
                loadNext();
            }

            // Readiness is not signalled here; it is signalled later, once the video download
            // succeeds.
            @Override
            public void onAdLoaded() {
                LogUtils.logi(AD_LOG_TAG, text(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, text(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // On show, the win is reported with the ad's own eCPM level as the price, and only
                // when bidding is enabled.
                if (isBiddingEnabled() && rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, text("") + getSource().getSourceType() + text("") + positionId + text("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(AD_LOG_TAG, text(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                // onRewardFinish is sent whatever the verification result; onStimulateSuccess is
                // sent only when rewardVerify is true. No event is sent at all when adListener is
                // null.
                LogUtils.logi(AD_LOG_TAG, text("") + rewardVerify);
                if (adListener != null) {
                    adListener.onRewardFinish();
                    if (rewardVerify) {
                        LogUtils.logi(AD_LOG_TAG, text(""));
                        adListener.onStimulateSuccess();
                    }
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed download is treated as a load failure, so the chain moves on to the
                // next loader.
                LogUtils.loge(AD_LOG_TAG, text(""));
                loadFailStat(text(""));
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, text(""));
                // The price is set before onAdLoaded, so bidding has it ready when the listener
                // learns the ad is ready.
                if (isBiddingEnabled()) {
                    double price = parseEcpmPrice(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, text(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        }, false);
        // The policy is set before load() so that it applies to this request.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.load();
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
