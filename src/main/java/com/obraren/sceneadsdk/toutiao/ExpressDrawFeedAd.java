/*
 * Loads one vertical draw-style feed ad rendered from a template through the ad SDK, sized to the
 * banner container or, failing that, to the app screen. After the load callback, the single ad
 * gets download and interaction listeners and is rendered; only a successful render reports the ad
 * as loaded. doShow takes the SDK's express view and adds it straight into the container if it is
 * not yet attached. Load and render failures are logged, recorded and passed on through loadNext,
 * and destroy releases the SDK ad.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import strings.helper.text.LogStringHelper;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲原生feed流广告
 */
public class ExpressDrawFeedAd extends BiddingAdLoader {
    /**
     * Holds the loaded ad; it is null before a load and after destroy.
     */
    TTNativeExpressAd expressAd;

    public ExpressDrawFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, iAdListener, params, sceneAdId);
    }

    /**
     * Sizes start in pixels as the app screen size. The container's size replaces them only when
     * both its width and height are positive. For example, a 1080×1920 px container gives an image
     * size of 1080×1920 and an express size of 360×640 dp at density 3.
     */
    private AdSlot buildAdSlot() {
        int adWidth = ScreenUtils.getAppScreenWidth();
        int adHeight = ScreenUtils.getAppScreenHeight();
        if (params != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null && bannerContainer.getWidth() > 0 && bannerContainer.getHeight() > 0) {
                adWidth = bannerContainer.getWidth();
                adHeight = bannerContainer.getHeight();
            }
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(PxUtils.px2dip(adWidth), PxUtils.px2dip(adHeight))
                .setImageAcceptedSize(adWidth, adHeight)
                .setOrientation(TTAdConstant.VERTICAL);
        // The bid token is added only when one is present.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        return builder.build();
    }

    /**
     * The field is looked up two superclasses above the ad's runtime class, and its value's
     * no-argument method yields the JSONObject. This expects a loaded expressAd, and any failure
     * propagates to the caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field declaredField = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(LogStringHelper.decode(""));
        declaredField.setAccessible(true);
        Object fieldValue = declaredField.get(expressAd);
        Method declaredMethod = fieldValue.getClass().getDeclaredMethod(LogStringHelper.decode(""));
        return (JSONObject) declaredMethod.invoke(fieldValue);
    }

    @Override
    public void destroy() {
        // The base cleanup runs first; nulling the ad makes doShow do nothing afterwards.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The Activity is not used here; the view is added with the container's default layout
        // params.
        if (expressAd != null) {
            View adView = expressAd.getExpressAdView();
            // The parent check keeps repeated doShow calls from adding the same view twice.
            if (adView.getParent() == null) {
                if (params != null && params.getBannerContainer() != null) {
                    params.getBannerContainer().addView(adView);
                }
            }
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        final AdSlot adSlot = buildAdSlot();
        final TTAdNative adNative = createAdNative();
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + i + LogStringHelper.decode("") + s);
                loadFailStat("" + i + LogStringHelper.decode("") + s);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list counts as no fill and skips failure recording.
                if (list == null || list.size() == 0) {
                    loadNext();
                    return;
                }
                // Only the first ad is kept, since the slot requests one.
                expressAd = list.get(0);
                applyMediaExtraInfo(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setDownloadListener(new AdDownloadListener(ExpressDrawFeedAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    // A render failure hands over to the next source and records the code and
                    // message.
                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + s);
                        loadNext();
                        loadFailStat("" + i + LogStringHelper.decode("") + s);
                    }

                    // The rendered size is ignored because doShow adds the SDK's own express view
                    // without explicit sizing.
                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });

                expressAd.render();
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // A fresh slot is built, so the size reflects the container at the moment the token is
        // requested.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 9);
    }
}
