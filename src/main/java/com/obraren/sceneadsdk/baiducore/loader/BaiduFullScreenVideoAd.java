/*
 * Loads and shows a Baidu full-screen video ad, forwards its playback events to adListener and
 * takes part in eCPM bidding when bidding is enabled. loadAfterInit creates the SDK ad with a
 * listener and starts loading it. The ad counts as loaded only once its video has downloaded, and
 * at that point the price is recorded and onAdLoaded is sent. A load error or a failed download is
 * recorded and passed to loadNext. doShow displays the ad created during loading, and the bidding
 * win and loss are reported on that same object.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import static support.text.codec.LogStringHelper.format;

public class BaiduFullScreenVideoAd extends BaiduBaseLoader {

    /**
     * Created in loadAfterInit; doShow, the bidding hooks and the listener callbacks all act on
     * this one instance.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullScreenVideoAd(Context context,
                                  AdSource adSource,
                                  PositionConfigBean.PositionConfigItem positionConfig,
                                  IAdListener adListener,
                                  AdWorkerParams adWorkerParams,
                                  String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        super.biddingECPMLoss(winner);
        // Null when loading never started, and then no loss is reported.
        if (fullScreenVideoAd != null) {
            String lossReason = getEcpmLabel();
            // The label from getEcpmLabel is passed as the loss reason; this path writes no log,
            // unlike the win path.
            fullScreenVideoAd.biddingFail(lossReason);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Relies on loadAfterInit having run, since that is the only place the field is assigned.
        fullScreenVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAfterInit() {
        // The callbacks read fullScreenVideoAd, which is assigned only when this constructor
        // returns, so their price and bidding steps depend on being called after that.
        fullScreenVideoAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, format(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, format(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // The win is reported after adListener hears that the ad showed, quoting the ad's
                // own eCPM level.
                if (isBiddingEnabled() && fullScreenVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, format("") + getSource().getSourceType() + format("") + positionId + format("") + fullScreenVideoAd.getECPMLevel());
                    fullScreenVideoAd.biddingSuccess(fullScreenVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdFailed(String errorInfo) {
                // The SDK's error text is used directly as the failure reason before moving on
                // with loadNext.
                LogUtils.loge(AD_LOG_TAG, format("") + errorInfo);
                loadFailStat(errorInfo);
                loadNext();
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, format(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, format(""));
                // Loading counts as complete here rather than in onAdLoaded, so the price is read
                // and onAdLoaded forwarded only after the video download succeeds.
                if (isBiddingEnabled()) {
                    final double sourceEcpm = parseEcpmPrice(fullScreenVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(sourceEcpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, format(""));
                // A failed video download counts as a failed load, even if the SDK has already
                // called onAdLoaded.
                loadFailStat(format(""));
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // Only logged; loading is signalled from onVideoDownloadSuccess instead.
                LogUtils.logi(AD_LOG_TAG, format(""));
            }

            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(AD_LOG_TAG, format(""));
                // playScale is not used; close and skip events are forwarded without it.
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(AD_LOG_TAG, format(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        }, false);
        fullScreenVideoAd.load();
    }

}
