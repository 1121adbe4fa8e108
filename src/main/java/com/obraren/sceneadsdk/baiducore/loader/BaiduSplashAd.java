/*
 * Loads and shows a Baidu splash ad inside the banner container supplied through AdWorkerParams.
 * loadAfterInit builds request parameters from the screen size in dp plus three extras. It creates
 * the SplashAd on the application context with a listener that maps Baidu callbacks onto
 * IAdListener, then starts the load. A load counts as successful when the ad is cached; the price
 * is recorded first if bidding is enabled, and the win is reported to Baidu when the ad appears.
 * destroy releases the Baidu ad after the base class cleanup.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import b.h.a.a_2;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * description ：百度开屏广告加载器
 */
public class BaiduSplashAd extends BaiduBaseLoader {

    private SplashAd splashAd;

    public BaiduSplashAd(Context context, AdSource adSource,
                         PositionConfigBean.PositionConfigItem positionConfigItem,
                         IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        super.biddingECPMLoss(winner);

        if (splashAd != null) {
            String ecpmLabel = getEcpmLabel();
            // The loss is logged with source type, position id and ecpm label before Baidu is
            // told.
            LogUtils.logd(AD_LOG_TAG, a_2.a("")+getSource().getSourceType()+a_2.a("")+positionId+a_2.a("")+ecpmLabel);
            splashAd.biddingFail(ecpmLabel);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // splashAd is null if destroy runs before loadAfterInit, so the check avoids a
        // NullPointerException.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // With no container, nothing is shown and no show-failure callback fires; the message is
        // only logged and passed to debugToast.
        if (params.getBannerContainer() == null) {
            String msg = a_2.a("");
            LogUtils.loge(AD_LOG_TAG, msg);
            debugToast(msg);
        } else {
            // splashAd has no null check here, so doShow must follow a load.
            splashAd.show(params.getBannerContainer());
        }
    }

    @Override
    protected void loadAfterInit() {
        //创建splashAd实例 使用RequestParameters进行请求参数配置（可选）
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(a_2.a(""), a_2.a(""))
                .addExtra(a_2.a(""), a_2.a(""))
                .addExtra(a_2.a(""), a_2.a(""))
                .build();
        // The application context is used, so the SDK object does not hold on to the Activity
        // context.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, requestParameters, new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(AD_LOG_TAG, a_2.a("")+s);
                loadFailStat(s);
                // A load failure records a statistic and passes control to the next loader in the
                // chain.
                loadNext();
            }

            @Override
            public void onAdPresent() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                if (isBiddingEnabled() && splashAd != null) {
                    LogUtils.logd(AD_LOG_TAG, a_2.a("")+getSource().getSourceType()+a_2.a("")+positionId+ a_2.a("")+splashAd.getECPMLevel());
                    // The win is reported at exposure with the same ecpm level that was stored
                    // when caching succeeded.
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                // The price is set before onAdLoaded, so it is already in place when listeners
                // hear of the load.
                if (isBiddingEnabled()) {
                    // 获取当前广告平台价格(ecpm)
                    double ecpm = parseEcpmPrice(splashAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADLoaded() {

            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, a_2.a(""));
            }

            @Override
            public void onAdCacheFailed() {

            }
        });
        //发起广告请求
        this.splashAd.load();
    }

}
