/*
 * Loads and shows an interstitial ad through TTAdNative.loadInteractionAd, using
 * BiddingAdLoader.createAdSlot both for the bidding token and for the load. On a successful load,
 * the ad and a listener are kept in fields; the listener forwards click, dismiss and show events
 * to adListener. doShow later reattaches that listener and shows the ad, so it does nothing before
 * a successful load or without an activity.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;

import b.h.a.a_2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 功能:头条插屏广告
 */

public class TTInteractionAdLoader extends BiddingAdLoader {

    private TTInteractionAd interactionAd;
    private TTInteractionAd.AdInteractionListener interactionListener;

    public TTInteractionAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        if (interactionAd != null && activity != null) {
            interactionAd.setAdInteractionListener(interactionListener);
            interactionAd.showInteractionAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        TTAdNative adNative = createAdNative();
        AdSlot adSlot = createAdSlot();
        // onError moves on to the next loader before recording the failure. A successful load is
        // reported as soon as the ad object arrives, with no separate render step.
        adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, a_2.a("") + sceneAdId + a_2.a("") + positionId + a_2.a("") + code + a_2.a("") + message);
                loadNext();
                loadFailStat(code + a_2.a("") + message);
            }

            @Override
            public void onInteractionAdLoad(final TTInteractionAd ad) {
                LogUtils.logi(AD_LOG_TAG, a_2.a("") + sceneAdId + a_2.a("") + positionId);
                // The request id from media extra goes into statistics, and download events go to
                // an AdDownloadListener bound to this loader.
                interactionAd = ad;
                applyMediaExtraInfo(interactionAd.getMediaExtraInfo());
                interactionAd.setDownloadListener(new AdDownloadListener(TTInteractionAdLoader.this));

                interactionListener = new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }

                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, a_2.a("") + sceneAdId + a_2.a("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }
                };
                // The listener is set here and set again in doShow before showing, so the ad still
                // carries it at show time.
                ad.setAdInteractionListener(interactionListener);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // The token is derived from the same slot settings used for loading; the boolean and the 2
        // are passed to the SDK unchanged.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 2);
    }
}
