/*
 * Loads one full-screen video ad into fullScreenVideoAd and plays it in doShow on the given
 * activity. The load callback stores the ad and builds fullScreenListener, which forwards show,
 * click, skip, completion and close events to adListener and shows or hides the floating tip
 * through VideoAdFloatController. Loaded is reported as soon as the ad object arrives. A load
 * error is logged and recorded, and loading moves on through loadNext. The loader marks itself as
 * a video with the FULL_VIDEO source type.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import base.helper.text.LogStringHelper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 用途：头条全屏视频加载实现
 */

public class TtFullScreenVideoAd extends BiddingAdLoader {
    //全屏广告实体
    private TTFullScreenVideoAd fullScreenVideoAd;
    //全屏广告互动Listener
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener;

    public TtFullScreenVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Needs both a loaded ad and an activity; otherwise the call does nothing.
        if (fullScreenVideoAd != null && activity != null) {
            // Listeners are set again on every show, using the listener instance created in the
            // load callback.
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();

        //调用拉取广告接口
        createAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String s) {
                // Inside the anonymous listener, toString() refers to the listener object rather
                // than to the loader. The log line carries the scene id, position id, error code
                // and message.
                LogUtils.loge(AD_LOG_TAG, toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + code + LogStringHelper.decode("") + s);
                // The loader moves to the next source before the failure stat is recorded.
                loadNext();
                loadFailStat(code + LogStringHelper.decode("") + s);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG,
                        toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);
                // Stored so that doShow, getAdvertisersInformation and the media extra info can
                // use it.
                fullScreenVideoAd = ad;
                applyMediaExtraInfo(fullScreenVideoAd.getMediaExtraInfo());
                //设置广告互动监听回调
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(TtFullScreenVideoAd.this));
                // Kept in a field so that doShow can set the same instance again.
                fullScreenListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") + sceneAdId
                                + LogStringHelper.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // The tip text comes from params, and an empty string is used when params
                        // is null.
                        VideoAdFloatController.getIns(application).showTip(params != null
                                ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // The tip is hidden when the video completes and again on close, so a
                        // skipped video still has its tip removed.
                        VideoAdFloatController.getIns(application).hideTip();
                    }


                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            // Every close reports onRewardFinish before onAdClosed, including
                            // after a skip.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                };

                //设置全屏广告互动监听回调
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenListener);
                // Loaded is signalled here, before either cache callback fires.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // The cache callbacks only log or do nothing, so loading does not wait for caching.
            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + LogStringHelper.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    private AdSlot buildAdSlot() {
        // Fixed 500 by 500 express size and vertical orientation, whatever the screen.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // The bid token is attached only when one is present.
        if (!TextUtils.isEmpty(bidToken)) {
            adSlotBuilder.withBid(bidToken);
        }
        return adSlotBuilder.build();
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true,8);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Same reflective lookup as the banner loader: a private field is read by name and a
        // no-argument method on it is invoked, with the result cast to JSONObject. Any failure is
        // thrown, and fullScreenVideoAd must be loaded.
        Field mAdDataField = fullScreenVideoAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        mAdDataField.setAccessible(true);
        Object mAdDataObj = mAdDataField.get(fullScreenVideoAd);
        Class mAdDataClass = mAdDataObj.getClass();
        Method advertiserMethod = mAdDataClass.getDeclaredMethod(LogStringHelper.decode(""), new Class[0]);
        return (JSONObject) advertiserMethod.invoke(mAdDataObj);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }
}
