/*
 * Loads a Tencent GDT unified banner ad and ties its events to the shared loader flow.
 * loadAfterInitNormalOrS2S needs an Activity: it builds a UnifiedBannerView, with or without the
 * s2s token, turns off auto-refresh and starts the load. The anonymous listener reports the price
 * through updateEcpmPrice and forwards SDK events to adListener. doShow attaches the view to the
 * banner container once, and destroy releases it. bannerView stays null until a load starts, so
 * the show and notification methods check it before use.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import text.decode.helper.LogStringHelper;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 广点通Banner广告加载器
 */
public class GdtBannerAdLoader extends GdtBaseAdLoader {

    /**
     * 优量汇banner广告
     */
    private UnifiedBannerView bannerView;

    /**
     * 是否上报加载的失败原因（失败原因有多个，保证只会上报一个）
     */
    private boolean noAdReported;

    public GdtBannerAdLoader(Context context, AdSource platform, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, platform, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Object o0 = ReflectUtils.getFieldValue(bannerView, bannerView.getClass(), LogStringHelper.decode(""));
        // The lookup uses the class passed in, so this step reads from the grandparent of o0's
        // runtime class rather than the class itself.
        Object o = ReflectUtils.getFieldValue(o0, o0.getClass().getSuperclass().getSuperclass(), LogStringHelper.decode(""));
        Object o1 = ReflectUtils.getFieldValue(o, o.getClass(), LogStringHelper.decode(""));
        Object o2 = ReflectUtils.getFieldValue(o1, o1.getClass(), LogStringHelper.decode(""));
        Object o3 = ReflectUtils.getFieldValue(o2, o2.getClass().getSuperclass(), LogStringHelper.decode(""));
        Object o4 = ReflectUtils.getFieldValue(o3, o3.getClass(), LogStringHelper.decode(""));
        Object o5 = ReflectUtils.getFieldValue(o4, o4.getClass(), LogStringHelper.decode(""));
        Object o6 = ReflectUtils.getFieldValue(o5, o5.getClass(), LogStringHelper.decode(""));
        Object o7 = ReflectUtils.getFieldValue(o6, o6.getClass(), LogStringHelper.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(o7, o7.getClass(), LogStringHelper.decode(""));
    }


    @Override
    public void destroy() {
        super.destroy();
        LogUtils.logi(null, LogStringHelper.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (bannerView != null && params != null && params.getBannerContainer() != null) {
            // Adding a view that already has a parent throws in Android. The parent check also
            // keeps the removal callback from being registered more than once.
            if (bannerView.getParent() == null) {
                params.getBannerContainer().addView(bannerView);
                AdViewRemoveHandle.regAdView(params.getBannerContainer(), bannerView, this::destroy);
            }
        }
    }

    @Override
    protected void sendWinNotification() {
        if (bannerView != null) {
            // The win notice carries lossAdLoaderEcpmFen, the losing bidder's price in fen, rather
            // than this loader's own price.
            bannerView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotification(String gdtWinType, int ecpm) {
        if (bannerView != null) {
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + getSource().getSourceType() + LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + gdtWinType + LogStringHelper.decode("") + ecpm);
            // Reports the winner's price, a fixed reason of 1 and the winner platform type.
            bannerView.sendLossNotification(ecpm, 1, gdtWinType);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // A banner cannot be built without an Activity. The loader passes on to the next one with
        // loadNext, records the failure and, in debug builds only, shows a toast.
        if (activity == null) {
            String messageNoActivity = LogStringHelper.decode("");
            LogUtils.logi(AD_LOG_TAG, messageNoActivity);
            loadNext();
            loadFailStat(messageNoActivity);
            if (AdCoreConfig.getParams().isDebug()) {
                Toast.makeText(context, LogStringHelper.decode("") + sceneAdId + " " + messageNoActivity, Toast.LENGTH_SHORT).show();
            }
        } else {

            UnifiedBannerADListener bannerListener = new UnifiedBannerADListener() {
                @Override
                public void onADReceive() {
                    // bannerView is assigned before loadAD runs, so it is set here. The price is
                    // updated before onAdLoaded so that listeners see it.
                    updateEcpmPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") + adError.getErrorCode());
                    // onNoAD can fire more than once. Only the first call sends loss reason 3,
                    // moves to the next loader and records "code + separator + message"; later
                    // calls only log.
                    if (!noAdReported) {
                        notifyLoss("", 0, 3);
                        loadNext();
                        loadFailStat(adError.getErrorCode() + LogStringHelper.decode("") + adError.getErrorMsg());
                        noAdReported = true;
                    }
                }

                @Override
                public void onADExposure() {
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onADClosed() {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onADClicked() {
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onADLeftApplication() {
                }
            };

            // 广告请求创建
            if (TextUtils.isEmpty(s2sToken)) {
                // An empty token means a normal request. Otherwise the token is passed, with null
                // for the extra constructor argument, so the bid won on the server is loaded.
                bannerView = new UnifiedBannerView(activity, positionId, bannerListener);
            } else {
                bannerView = new UnifiedBannerView(activity, positionId, bannerListener, null, s2sToken);
            }
            // 将此设置为0，不进行自动刷新
            bannerView.setRefresh(0);
            // 加载广告申请
            bannerView.loadAD();
        }
    }
}
