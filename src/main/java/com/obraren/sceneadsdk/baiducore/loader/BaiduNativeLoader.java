/*
 * Loads one Baidu native feed ad, wraps the first response as native ad data and reports the
 * bidding outcome back to that response. The constructor binds a BaiduNativeManager to the
 * position. loadAfterInit sends the request, and its callback stores the response, parses the eCPM
 * when bidding is on, picks a wrapper by style type and fires onAdLoaded. Every failure path
 * records a stat and moves on with loadNext. doShow then attaches a listener that reports bidding
 * success on show and renders; biddingECPMLoss reports a loss label when another loader wins.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baidu.ad.BaiduNativeAd;
import com.obraren.sceneadsdk.baidu.ad.BaiduXNativeAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import text.codec.util.LogStringHelper;

import java.util.List;

/**
 * 百度原生广告加载器
 */
public class BaiduNativeLoader extends BaiduBaseLoader {

    /**
     * 加载成功后取到的第一个原生广告，加载成功前为空
     */
    private NativeResponse nativeResponse;

    private BaiduNativeManager nativeManager;

    public BaiduNativeLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
       // Built once per loader and tied to positionId, which comes from the parent AdLoader.
       nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winnerAdLoader) {
        super.biddingECPMLoss(winnerAdLoader);
        // A loss before a successful load has no response, so nothing is reported to the SDK.
        if (nativeResponse != null) {
            // The label depends on parseEcpmPrice having run in onNativeLoad; with bidding off the
            // price stays at its sentinel and the never-parsed branch is used.
            String ecpmStr = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("")  + getSource().getSourceType() + LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + ecpmStr);
            nativeResponse.biddingFail(ecpmStr);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // nativeAdData is null if the load never succeeded; then no listener is attached, but
        // rendering is still attempted.
        if (nativeAdData != null) {
            // The adapter keeps forwarding events to adListener through super and only adds the
            // bidding-success report on show.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if(isBiddingEnabled() && nativeResponse != null){
                        LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("")  + getSource().getSourceType() + LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + nativeResponse.getECPMLevel());
                        // Reports the raw eCPM string from the response, not the value divided by
                        // 100 that parseEcpmPrice stored.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {

        RequestParameters.Builder builder = new RequestParameters.Builder();
        // Width stays 0 when params or the banner container is missing or the container has no
        // measured width yet.
        int width = 0;
        if(params != null){
            width = params.getBannerContainer() !=null ? params.getBannerContainer().getWidth() : 0 ;
        }
        // Only a positive width is set on the request; otherwise the builder's width is left
        // unset.
        if(width > 0){
            builder.setWidth(width);
        }
        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") );
            }

            @Override
            public void onNativeFail(int code, String s) {
                String errorMsg = code + LogStringHelper.decode("") + s;
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + errorMsg);
                // The failure is recorded before loadNext hands control on to the next source.
                loadFailStat(errorMsg);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") );
                // An empty or null list counts as a failure, handled the same way as onNoAd.
                if( list == null || list.size() == 0 ){
                    loadFailStat(LogStringHelper.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is used; any further items in the list are ignored.
                nativeResponse = list.get(0);
                // The price is set only in bidding mode; otherwise the stored eCPM keeps its
                // never-parsed sentinel.
                if(isBiddingEnabled()){
                    double price = parseEcpmPrice(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }

                // 样式类型37为视频素材，需要预加载
                if(nativeResponse.getStyleType() == 37){
                    LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") );
                    nativeAdData = new BaiduXNativeAd(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                }else{
                    LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") );
                    nativeAdData = new BaiduNativeAd(nativeResponse, adListener);
                }

                // onAdLoaded fires only after nativeAdData is assigned, so a show triggered from
                // it finds the data ready.
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int code, String s) {
                String errorMsg = code + LogStringHelper.decode("") + s;
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + errorMsg);
                loadFailStat(errorMsg);
                // No-fill is handled exactly like a load error: a stat is recorded and the next
                // source is tried.
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                // Both video download callbacks only log and do not change the load state.
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") );
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") );
            }
        });
    }
}
