/*
 * Loads one Baidu native feed ad sized as a 16:9 banner and wraps it as the native ad data that is
 * later rendered. loadAfterInit sends the request. A successful onNativeLoad keeps the first
 * response, sets the bidding price, builds the wrapper and signals onAdLoaded. Each failure
 * callback records a stat and calls loadNext. The stored response is shared state: doShow reports
 * a bidding win through it when the ad is shown, and biddingECPMLoss reports a lost bid through
 * it, so both do something only after a load has succeeded.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.ad.BaiduXNativeAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduBaseLoader;
import static base.helper.strings.LogStringHelper.text;

import java.util.List;

/**
 * @className com.obraren.sceneadsdk.baiducore.loader.BaiduNativeBannerLoader
 * @describe 原生Banner广告加载器
 */
public class BaiduNativeBannerLoader extends BaiduBaseLoader {

    private final BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduNativeBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                   IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
        // positionId is inherited, and Java runs the super constructor first, so it is already set
        // here.
        this.nativeManager = new BaiduNativeManager(context, positionId, true);
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a container there is nothing to render into, so the show turns into a load
        // failure and the next loader is tried instead.
        if (params == null || params.getBannerContainer() == null) {
            String msg = text("");
            LogUtils.loge(AD_LOG_TAG, msg);
            loadFailStat(msg);
            loadNext();
            return;
        }
        // nativeAdData is set only by a successful onNativeLoad. If it is null, no listener is
        // wrapped, but renderNativeView is still called.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The bidding win is reported on show, using the response's own eCPM level as
                    // the winning price. It is skipped when bidding is off or no response was
                    // stored.
                    if (isBiddingEnabled() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, text("") + getSource().getSourceType() + text("") + positionId + text("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        renderNativeView();
    }

    /**
     * Runs when another loader won the bid. The loss label is sent to Baidu only if this loader
     * holds a response.
     */
    @Override
    protected void biddingECPMLoss(AdLoader winnerAdLoader) {
        super.biddingECPMLoss(winnerAdLoader);
        if (nativeResponse != null) {
            String ecpmLabel = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, text("") + getSource().getSourceType() + text("") + positionId + text("") + ecpmLabel);
            nativeResponse.biddingFail(ecpmLabel);
        }
    }

    @Override
    protected void loadAfterInit() {
        // The height keeps a 16:9 ratio to the app screen width and is truncated to an int. For
        // example, a width of 1080 gives 1080 / 1.777… = 607.5, which is sent as 607.
        int width = ScreenUtils.getAppScreenWidth();
        float ratio = 16f / 9f;
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(width)
                .setHeight((int) (width / ratio))
                .build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, text(""));
            }

            @Override
            public void onNativeFail(int i, String s) {
                String msg = i + text("") + s;
                LogUtils.loge(AD_LOG_TAG, text("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, text(""));
                // A null or empty list counts as a failure, so the chain moves on instead of
                // waiting.
                if (list == null || list.size() == 0) {
                    String msg = "";
                    loadFailStat(text(msg));
                    loadNext();
                    return;
                }
                // Only the first response is used; any others in the list are ignored.
                nativeResponse = list.get(0);
                if (isBiddingEnabled()) {
                    // With bidding on, the eCPM level string is parsed into this source's price
                    // before the listener hears of the load.
                    double price = parseEcpmPrice(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }
                nativeAdData = new BaiduXNativeAd(context, nativeResponse, adListener);
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int i, String s) {
                String msg = i + text("") + s;
                LogUtils.loge(AD_LOG_TAG, text("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            // The video download callbacks only log and do not change whether the load counts as
            // successful.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, text(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, text(""));
            }
        });
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
