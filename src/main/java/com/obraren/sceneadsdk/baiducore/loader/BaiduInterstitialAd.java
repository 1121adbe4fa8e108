/*
 * Loads and shows a Baidu express interstitial ad for the shared Baidu loader base class.
 * loadAfterInit creates the ad and registers a listener that turns Baidu callbacks into
 * IAdListener events. The ad counts as loaded only once its video has downloaded, and that is also
 * when the price is recorded if bidding is on. A failure or no-fill records a failure statistic
 * and passes control on with loadNext. doShow and biddingECPMLoss do something only after
 * loadAfterInit has created expressAd.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import b.h.a.a_2;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class BaiduInterstitialAd extends BaiduBaseLoader {

    /**
     * Null until loadAfterInit runs, which is why doShow and biddingECPMLoss check it.
     */
    private ExpressInterstitialAd expressAd;

    public BaiduInterstitialAd(Context context, AdSource adSource,
                               PositionConfigBean.PositionConfigItem positionConfigItem,
                               IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        super.biddingECPMLoss(winner);
        if (expressAd != null) {
            String ecpmLabel = getEcpmLabel();
            // Reports to Baidu that this ad lost the auction, using the label built by
            // getEcpmLabel.
            expressAd.biddingFail(ecpmLabel);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // isReady stops a show before the content is available; in that case a show failure with
        // code -100 is reported instead.
        if (expressAd != null && expressAd.isReady()) {
            expressAd.show(activity);
        } else {
            notifyShowFailed(-100, a_2.a(""));

        }
    }

    @Override
    protected void loadAfterInit() {
        expressAd = new ExpressInterstitialAd(application, positionId);
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onAdFailed(int i, String s) {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                loadFailStat(i, s);
                loadNext();
            }

            @Override
            public void onADLoaded() {
                // Load success is not forwarded here; onVideoDownloadSuccess reports it once the
                // video is ready.
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADExposed() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExposureFailed() {
                // An exposure failure is reported as a show failure, with the same -100 code that
                // doShow uses.
                notifyShowFailed(-100, a_2.a(""));
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
            }

            @Override
            public void onNoAd(int i, String s) {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                loadFailStat(i, s);
                // No-fill is handled exactly like onAdFailed: a statistic is recorded and the next
                // loader is tried.
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                // A download failure is only logged, so no loaded event and no loadNext follow
                // from it.
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The price is stored before onAdLoaded fires, so it is already set when listeners
                // hear of the load.
                if (isBiddingEnabled()) {
                    // 获取当前广告平台价格(ecpm)
                    double ecpm = parseEcpmPrice(expressAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                    adListener.onAdLoaded();
                }
            }
        });
        expressAd.load();
    }

}
