/*
 * Loads and shows one template-rendered banner ad through the ad SDK, as a loader that can also
 * take part in bidding. The load step builds a slot sized to the banner container and requests a
 * single express ad. It then attaches download and interaction listeners and renders the ad; only
 * a successful render stores the view and its pixel size and reports the ad as loaded. doShow
 * later re-applies the listeners, wires a dislike callback that detaches the ad view and reports a
 * close, and places the rendered view in a centred FrameLayout inside the container. Load and
 * render failures are recorded and passed on to the next source through loadNext.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import strings.helper.text.LogStringHelper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * Tt模板广告
 */
public class ExpressBannerAd extends BiddingAdLoader {

    /**
     * Set by the load callback and cleared by destroy, so null means nothing is loaded or the ad
     * was already released.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Set only in onRenderSuccess; doShow attaches it only while it has no parent, so repeated
     * doShow calls do not add it twice.
     */
    private View adView;

    /**
     * Pixel size converted from the dp size reported at render time; both stay 0 until a render
     * succeeds, and doShow then falls back to a plain addView.
     */
    private int adWidth;
    private int adHeight;

    /**
     * Kept as a field so doShow can set the same listener on the ad again before showing it.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    public ExpressBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem
            , IAdListener iAdListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, iAdListener, params, sceneAdId);
    }

    /**
     * The accepted width is in dp and comes from the container's inner width, for example 1080px
     * minus 24px padding on each side gives 1032px, which is then converted with px2dip. It falls
     * back to 320 when there are no params, no container, or the container is not yet measured
     * (inner width 0 or less). The height is passed as 0.
     */
    private AdSlot buildAdSlot() {
        int width = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int realWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (realWidth > 0) {
                width = PxUtils.px2dip(realWidth);
            }
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320);
        // A bid token is attached only when one is present, so ordinary loads build the slot
        // without it.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        return builder.build();
    }

    /**
     * Returns null when no ad is loaded. Otherwise it reads a private field of the SDK ad's
     * runtime class and calls a no-argument method on that field's value, casting the result to
     * JSONObject. Any lookup or invoke failure propagates to the caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        if (expressAd == null) {
            return null;
        }
        Field declaredField = expressAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        declaredField.setAccessible(true);
        Object fieldValue = declaredField.get(expressAd);
        Method declaredMethod = fieldValue.getClass().getDeclaredMethod(LogStringHelper.decode(""));
        return (JSONObject) declaredMethod.invoke(fieldValue);
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then the SDK ad is released. Nulling it makes
        // getAdvertisersInformation return null and makes doShow skip the listener setup
        // afterwards.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Without an Activity nothing is set up or attached, because the dislike callback is bound
        // to an Activity.
        if (activity == null) {
            LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode(""));
            return;
        }
        // A new download listener and the stored interaction listener are applied again just
        // before the view is placed.
        if (expressAd != null) {
            expressAd.setDownloadListener(new AdDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                }

                // When a dislike option is picked, the ad's express view is detached from its
                // parent and the close is then reported to the listener.
                @Override
                public void onSelected(int i, String s, boolean b) {
                    if (expressAd != null) {
                        ViewUtils.removeParent(expressAd.getExpressAdView());
                    }

                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onShow() {

                }
            });
        }

        // The view is placed only after a successful render and only if it is not already
        // attached; without a banner container nothing is added.
        if (adView != null && adView.getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                ViewGroup container = params.getBannerContainer();
                // The wrapper fills the container's width, wraps its content height, and is
                // centred.
                FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout frameLayout = new FrameLayout(activity);
                containerLayoutParams.gravity = Gravity.CENTER;
                container.addView(frameLayout, containerLayoutParams);

                // When a render size is known, the ad gets that exact size, centred. For example,
                // 320×50 dp at density 3 gives 960×150 px.
                if (adWidth > 0 && adHeight > 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                    layoutParams.gravity = Gravity.CENTER;
                    frameLayout.addView(adView, layoutParams);
                } else {
                    frameLayout.addView(adView);
                }
            }
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        TTAdNative adNative = createAdNative();
        // Only the render callback reports onAdLoaded; this listener handles the fetch itself.
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // The failure is recorded with its code and message before control moves to the
                // next source.
                loadFailStat("" + i + LogStringHelper.decode("") + s);
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + i + LogStringHelper.decode("") + s);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result counts as no fill and moves on without recording a
                // failure.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }

                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));

                // Only the first ad is used, matching the slot's ad count of 1.
                expressAd = list.get(0);
                applyMediaExtraInfo(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AdDownloadListener(ExpressBannerAd.this));

                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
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

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure is treated like a load failure: it is logged, recorded
                        // and passed on to the next source.
                        LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + s);
                        loadFailStat("" + i + LogStringHelper.decode("") + s);
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // These values are what doShow later attaches and sizes.
                        adView = view;
                        adWidth = PxUtils.dip2px(width);
                        adHeight = PxUtils.dip2px(height);

                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));

                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(interactionListener);
                expressAd.render();
            }
        });

    }

    /**
     * A fresh slot is built here, so the width reflects the container's size at the moment the
     * token is requested.
     */
    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 5);
    }
}
