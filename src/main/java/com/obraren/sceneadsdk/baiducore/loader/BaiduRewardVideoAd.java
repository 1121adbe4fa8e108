/*
 * Loads and shows a Baidu reward video and passes its lifecycle on to IAdListener. loadAfterInit
 * builds the ad with an inline listener, sets a download confirm policy and starts the load.
 * Success is reported when the material download finishes, not on onAdLoaded. When bidding is
 * enabled, the price is stored at that point and reported to Baidu as a win on first show. A load
 * failure or a download failure records a statistic and moves on through loadNext.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import b.h.a.a_2;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * description ：百度激励视频广告加载器
 */
public class BaiduRewardVideoAd extends BaiduBaseLoader {

    /**
     * Assigned in loadAfterInit. doShow calls show on it without a null check, so a show must
     * follow a load.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoAd(Context context, AdSource adSource,
                              PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        super.biddingECPMLoss(winner);

        // The null check covers a bidding loss that is decided before loadAfterInit has created
        // the ad.
        if (rewardVideoAd != null) {
            String ecpmLabel = getEcpmLabel();
            rewardVideoAd.biddingFail(ecpmLabel);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The win is reported at exposure, using the same ecpm level that was read and
                // stored when the download succeeded.
                if (isBiddingEnabled() && rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, a_2.a("")+getSource().getSourceType()+a_2.a("")+positionId+ a_2.a("")+rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            /**
             * 激励视频广告被点击
             */
            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 激励视频广告关闭，不再播放
             */
            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                // onAdClose does not look at playScale; every close is relayed the same way.
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            /**
             * 激励视频广告播放完毕
             */
            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            /**
             * 激励视频广告被用户跳过
             */
            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    // A skip is relayed as onSkippedVideo only; no reward events are fired from
                    // here.
                    adListener.onSkippedVideo();
                }
            }

            /*
             * 激励视频广告加载完成
             */
            @Override
            public void onAdLoaded() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                LogUtils.logi(AD_LOG_TAG, a_2.a("") + rewardVerify);
                if (adListener != null) {
                    // onRewardFinish fires on every verify callback, but onStimulateSuccess fires
                    // only when Baidu confirms the reward.
                    adListener.onRewardFinish();
                    if (rewardVerify) {
                        adListener.onStimulateSuccess();
                    }
                }
            }

            /*
             * 素材下载成功
             */
            @Override
            public void onVideoDownloadSuccess() {
                // This is the point where the loader counts as loaded, because the video can play
                // once its material is local.
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (isBiddingEnabled()) {
                    // 获取当前广告平台价格(ecpm)
                    double ecpm = parseEcpmPrice(rewardVideoAd.getECPMLevel());
                    // parseEcpmPrice converts Baidu's ecpm level string to the double stored as
                    // this source's price.
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            /*
             * 激励视频广告load失败
             */
            @Override
            public void onAdFailed(String message) {
                LogUtils.loge(AD_LOG_TAG, a_2.a("")+message);
                loadFailStat(message);
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, a_2.a(""));
                // A download failure counts as a load failure here, so the chain moves on to the
                // next loader.
                loadFailStat(a_2.a(""));
                loadNext();
            }
        }, false);
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        //发起广告请求
        rewardVideoAd.load();
    }

}
