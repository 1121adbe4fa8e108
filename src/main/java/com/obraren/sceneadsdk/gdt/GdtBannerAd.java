/*
 * Loads one GDT native express ad sized to the host's banner container and attaches it there when
 * shown. loadAfterInitNormalOrS2S builds the SDK listener, picks a width from the container and
 * requests a single ad. onADLoaded keeps the first view in adView, records its eCPM and reports
 * the load to adListener, while onNoAD reports a loss and moves on to the next source. doShow
 * renders adView and wraps it in a centred FrameLayout inside the container. The bidding
 * notifications, the advertiser lookup and destroy all act on that same adView.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import base.strings.codec.LogStringHelper;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 广点通 横幅广告
 */
public class GdtBannerAd extends GdtBaseAdLoader {

    /**
     * Assigned only in onADLoaded, to the first view the SDK returns; stays null until a load
     * succeeds, which is why every user but getAdvertisersInformation checks it.
     */
    private NativeExpressADView adView;

    public GdtBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, configItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // walk the SDK's internal fields down to the advertiser JSON
        Object result = ReflectUtils.getFieldValue(adView, adView.getClass(), LogStringHelper.decode(""));

        result = ReflectUtils.getFieldValue(result, result.getClass(), LogStringHelper.decode(""));
        result = ReflectUtils.getFieldValue(result, result.getClass(), LogStringHelper.decode(""));

        result = ReflectUtils.getFieldValue(result, result.getClass().getSuperclass(), LogStringHelper.decode(""));

        return (JSONObject) result;
    }

    private void destroyAdView() {
        // Guarded because destroy can run on a loader whose load never succeeded.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyAdView();
    }

    @Override
    protected void doShow(Activity activity) {
        // Stops before a load, without params, or when adView already has a parent; adding a view
        // that has a parent would make addView throw IllegalStateException, so a second doShow is
        // a no-op.
        if (adView == null || adView.getParent() != null || params == null) {
            return;
        }

        ViewGroup bannerContainer = params.getBannerContainer();
        if (bannerContainer == null) {
            return;
        }
        // Rendering is started before the view is attached; its outcome is only logged in
        // onRenderSuccess and onRenderFail.
        adView.render();

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The wrapper spans the container's width at wrap-content height, and the ad view is
        // centred inside it at its own size.
        FrameLayout container = new FrameLayout(activity);
        containerParams.gravity = Gravity.CENTER;
        bannerContainer.addView(container, containerParams);

        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.gravity = Gravity.CENTER;
        container.addView(adView, adViewParams);

        // Hands the wrapper, the ad view and destroyAdView to AdViewRemoveHandle, tying the SDK
        // view's teardown to that registration.
        AdViewRemoveHandle.regAdView(container, adView, this::destroyAdView);
    }

    @Override
    protected void sendWinNotification() {
        if (adView != null) {
            // The price sent with the win is the base class's lossAdLoaderEcpmFen field.
            adView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotification(String winnerAdid, int winnerAdPrice) {
        if (adView != null) {
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + getSource().getSourceType() + LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + winnerAdid + LogStringHelper.decode("") + winnerAdPrice);
            // Forwards the winner's price and id with a fixed reason code of 1.
            adView.sendLossNotification(winnerAdPrice, 1, winnerAdid);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        NativeExpressAD.NativeExpressADListener expressAdListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                // A null or empty list counts as no fill: it goes to the next source without the
                // notifyLoss call that onNoAD makes.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first view is used; loadAD(1) requests a single ad.
                adView = list.get(0);

                AdData adData = adView.getBoundData();
                // With no bound data the eCPM is left unchanged, but the load is still reported as
                // a success.
                if (adData != null) {
                    updateEcpmPrice(adData.getECPM(), adData.getECPMLevel());
                }

                // The flag is set before onAdLoaded, so the listener already sees the load as
                // succeeded.
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                // Reports a loss with an empty winner id, price 0 and reason 3, starts the next
                // source, then records the SDK's code and message.
                notifyLoss("", 0, 3);
                loadNext();
                loadFailStat(adError.getErrorCode() + LogStringHelper.decode("") + adError.getErrorMsg());
            }
        };

        // An activity context is preferred when one is set; otherwise the application context is
        // used.
        Context context = application;
        if (activity != null) {
            context = activity;
        }

        // Width in dp defaults to 320 and is replaced by the container's inner width once it has
        // been laid out. Example: 1080 px wide with 30 px padding on each side leaves 1020 px,
        // which at density 3 gives 340 dp; an unmeasured container of width 0 keeps 320.
        int adWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            int availableWidth = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
            if (availableWidth > 0) {
                adWidth = SizeUtils.px2dp(availableWidth);
            }
        }

        NativeExpressAD nativeExpressAD;
        // An empty s2sToken selects the plain constructor; otherwise the token is passed to the
        // server-to-server overload. Both request auto height.
        if (TextUtils.isEmpty(s2sToken)) {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(adWidth, ADSize.AUTO_HEIGHT), positionId, expressAdListener);
        } else {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(adWidth, ADSize.AUTO_HEIGHT), positionId, expressAdListener, s2sToken);
        }

        // Video creatives auto-play muted, with an auto-play policy value of 0.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(option);
        nativeExpressAD.loadAD(1);
    }

}
