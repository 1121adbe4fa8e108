/*
 * Loads and shows an express (template) interstitial through TTAdNative.loadInteractionExpressAd.
 * Its own slot sizes the express view from adStyle, and that slot serves both getBiddingToken and
 * the load. After loading, the first ad gets a listener and is rendered. adListener.onAdLoaded
 * fires only on render success, and a render failure moves to the next loader. doShow reuses the
 * stored ad and listener, destroy releases the ad, and getAdvertisersInformation reads advertiser
 * data from the ad by reflection.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import b.h.a.a_2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能:头条模板广告
 */

public class TTNativeExpressAdLoader extends BiddingAdLoader {
    private int adStyle;
    private TTNativeExpressAd expressAd;
    private TTNativeExpressAd.AdInteractionListener expressListener;

    public TTNativeExpressAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        // adStyle is read once from the position config and decides the express view height.
        adStyle = positionConfigItem.getAdStyle();
    }

    /**
     * Maps adStyle to a height for a given width: 52 gives a square, 53 gives width/2*3, 54 gives
     * width/3*2, and any other value gives 0. Integer division runs first, so width 350 gives 525
     * for 53 and 232 for 54 (350/3 is 116, times 2).
     */
    private int calculateExpressHeight(int width) {
        int expressHeight = 0;
        if (adStyle == 52) {
            //方形
            expressHeight = width;
        } else if (adStyle == 53) {
            //竖版
            expressHeight = width / 2 * 3;
        } else if (adStyle == 54) {
            //横版
            expressHeight = width / 3 * 2;
        }
        return expressHeight;
    }

    private AdSlot createExpressAdSlot() {

        // The width is fixed at 350 and the image size at 640x320. Unlike createAdSlot, this slot
        // sets no user id, media extra or orientation.
        int width = 350;
        int height = calculateExpressHeight(width);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320);

        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }

        return builder.build();
    }

    @Override
    public void destroy() {
        // Parent cleanup runs first; the SDK ad is then destroyed and the field cleared, which
        // turns later doShow calls into no-ops.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (expressAd != null && activity != null) {
            // A fresh AdDownloadListener is attached again at show time, in addition to the one
            // set on load.
            expressAd.setDownloadListener(new AdDownloadListener(TTNativeExpressAdLoader.this));
            expressAd.setExpressInteractionListener(expressListener);
            expressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(createExpressAdSlot(), true, 2);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = createExpressAdSlot();
        TTAdNative adNative = createAdNative();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Unlike the interstitial loader, the failure stat is recorded before moving on to
                // the next loader.
                LogUtils.loge(AD_LOG_TAG, a_2.a("") + code + a_2.a("") + message);
                loadFailStat(code + a_2.a("") + message);
                loadNext();
            }


            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // A null or empty list moves to the next loader without recording a failure stat,
                // unlike onError.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    return;
                }
                // Only the first ad is kept; any others in the list are ignored.
                expressAd = ads.get(0);

                applyMediaExtraInfo(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(TTNativeExpressAdLoader.this));

                expressListener = new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, a_2.a("") + msg);
                        // A render failure moves to the next loader without recording a failure
                        // stat.
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }

                    }
                };
                expressAd.setExpressInteractionListener(expressListener);
                // Rendering starts here, and load completion is reported only from
                // onRenderSuccess.
                expressAd.render();
            }
        });
    }

    /**
     * Reads a private field, by name, declared on the ad's exact runtime class, then invokes a
     * no-argument method declared on that value's class. A missing field or method, a null
     * expressAd or a non-JSONObject result throws, and setAdvertisersEvent catches it.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射读取广告内部对象上的广告信息
        Field innerField = expressAd.getClass().getDeclaredField(a_2.a(""));
        innerField.setAccessible(true);
        Object innerObject = innerField.get(expressAd);

        Method infoMethod = innerObject.getClass().getDeclaredMethod(a_2.a(""));
        return (JSONObject) infoMethod.invoke(innerObject);
    }
}
