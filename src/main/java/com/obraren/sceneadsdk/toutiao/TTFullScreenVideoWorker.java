/*
 * Loads a full-screen video ad with the inherited createAdSlot, stores it, and attaches a download
 * listener and an interaction listener that forwards show, click, close, completion and skip
 * events to adListener. The same listener also shows a video tip through VideoAdFloatController
 * when the ad appears and hides it on close or completion. doShow re-attaches that listener and
 * plays the ad, but only when a load has succeeded and an Activity is given. fullScreenAd and
 * interactionListener are both set in the load callback and read later by doShow and
 * getAdvertisersInformation.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;

import text.codec.strings.LogStringHelper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 头条全屏视频工作类
 */
public class TTFullScreenVideoWorker extends BiddingAdLoader {

    private TTFullScreenVideoAd fullScreenAd;

    /**
     * Built in onFullScreenVideoAdLoad and kept so doShow can attach it again right before
     * showing.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public TTFullScreenVideoWorker(Context context, AdSource csjAdSource, PositionConfigBean.PositionConfigItem positionConfig
                                   , IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, csjAdSource, positionConfig, listener, params, sceneAdId);
    }

    /**
     * Unlike the feed and native workers, the field is looked up on the ad's own runtime class,
     * not its superclass; the field value's no-argument declared method returns the JSONObject,
     * and a null fullScreenAd or a missing name throws.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field field = fullScreenAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        field.setAccessible(true);
        Object innerObject = field.get(fullScreenAd);
        Method method = innerObject.getClass().getDeclaredMethod(LogStringHelper.decode(""));
        return (JSONObject) method.invoke(innerObject);
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing until a load has set fullScreenAd, and also when no Activity is passed.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        TTAdNative adNative = createAdNative();
        AdSlot adSlot = createAdSlot();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                // Inside the anonymous listener, the unqualified toString() resolves to the
                // listener object, not the worker.
                LogUtils.loge(AD_LOG_TAG, toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId+ LogStringHelper.decode("")+i + LogStringHelper.decode("")+s);
                // Error handling calls loadNext and then records the code and message as a fail
                // stat.
                loadNext();
                loadFailStat(i + LogStringHelper.decode("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);
                fullScreenAd = ad;
                // Media extra info is applied before any listener is attached or onAdLoaded is
                // reported.
                applyMediaExtraInfo(fullScreenAd.getMediaExtraInfo());
                fullScreenAd.setDownloadListener(new AdDownloadListener(TTFullScreenVideoWorker.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        //显示视频提示
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        // onRewardFinish is sent before onAdClosed, so listeners see the reward
                        // end before the close.
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                        // The tip is hidden on close whether or not a listener is set.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        //视频播放完时隐藏提示
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                // The listener is set here and again in doShow, so it is in place both for events
                // before showing and at show time.
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if(adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            // The variant that receives the ad is left empty; only this no-argument variant logs.
            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + LogStringHelper.decode(""));
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // Uses the same slot as loading; the arguments true and 8 differ from the other workers.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

}
