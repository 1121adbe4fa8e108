/*
 * Loads one Baidu native feed ad and presents it as an interaction-style native ad in the given
 * Activity, with optional eCPM bidding. The load callback keeps the first response, records its
 * price when bidding is on, wraps it in nativeAdData and signals onAdLoaded, while failures are
 * recorded and handed to loadNext. doShow attaches a listener that reports the bidding win when
 * the ad is displayed, then renders through renderNativeInteraction. biddingECPMLoss reports a
 * loss against the same stored response.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baidu.ad.BaiduVideoNativeAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import static support.text.codec.LogStringHelper.format;

import java.util.List;

public class BaiduNativeInteractionAd extends BaiduBaseLoader {

    /**
     * Assigned only by a successful load; both bidding reports check it for null.
     */
    private NativeResponse mNativeResponse;
    private final BaiduNativeManager nativeManager;

    public BaiduNativeInteractionAd(Context context, final AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
        // Created after super so that positionId, set by the base class, is available.
        nativeManager = new BaiduNativeManager(context, positionId);

    }

    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        super.biddingECPMLoss(winner);
        // No stored response means nothing to report the loss on.
        if (mNativeResponse != null) {
            String lossReason = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, format("") + getSource().getSourceType() + format("") + positionId + format("") + lossReason);
            mNativeResponse.biddingFail(lossReason);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The adapter forwards every event to adListener and only adds the bidding win report
            // on display, using the response's own eCPM level.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingEnabled() && mNativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, format("") + getSource().getSourceType() + format("") + positionId + format("") + mNativeResponse.getECPMLevel());
                        mNativeResponse.biddingSuccess(mNativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Rendering is given the Activity and runs even when nativeAdData is null; no adStyle is
        // set on this path.
        renderNativeInteraction(activity);
    }

    @Override
    protected void loadAfterInit() {
        //创建广告请求参数RequestParameters
        RequestParameters requestParameters = new RequestParameters.Builder().
                build();
        //发起广告请求
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int reason, String message) {
                // Failure reason is recorded with loadFailStat before loadNext, the same as in
                // onNoAd.
                String errorInfo = reason + format("") + message;
                LogUtils.loge(AD_LOG_TAG, format("") + errorInfo);
                loadFailStat(errorInfo);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, format(""));
                // A null or empty list counts as a failed load.
                if (list == null || list.size() == 0) {
                    loadFailStat(format(""));
                    loadNext();
                    return;
                }
                // Only the first response is used.
                mNativeResponse = list.get(0);
                if (isBiddingEnabled()) {
                    // Converts the string eCPM level to a double and stores it as this source's
                    // price.
                    final double sourceEcpm = parseEcpmPrice(mNativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(sourceEcpm);
                }
                // Built after mNativeResponse and the price are set, so listeners of onAdLoaded
                // see a complete ad.
                nativeAdData = new BaiduVideoNativeAd(context, mNativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int code, String error) {
                String errorInfo = code + format("") + error;
                LogUtils.loge(AD_LOG_TAG, format("") + errorInfo);
                loadFailStat(errorInfo);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download results are only logged and do not affect the load outcome.
                LogUtils.logi(AD_LOG_TAG, format(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, format(""));
            }
            // Closing the landing page is ignored and not even logged.
            @Override
            public void onLpClosed() {
            }
        });
    }
}
