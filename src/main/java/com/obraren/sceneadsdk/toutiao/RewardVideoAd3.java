/*
 * Loads one rewarded video through the ad SDK and plays it full screen in a given Activity. The
 * load callback stores the ad, attaches a download listener and an interaction listener, and
 * reports the ad as loaded at once, without waiting for caching. The interaction listener turns
 * SDK events into IAdListener calls: show, click, close, completion, error, verified reward and
 * skip. It also shows or hides a floating tip through VideoAdFloatController. doShow re-applies
 * the same listener before playing, and isVideo marks this loader as a video type.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import strings.helper.text.LogStringHelper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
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
 * 激励视频广告
 */
public class RewardVideoAd3 extends BiddingAdLoader {

    /**
     * Null until the load callback stores the ad.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Kept so doShow can set the same listener again before playback.
     */
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;

    public RewardVideoAd3(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, iAdListener, params, sceneAdId);
    }

    /**
     * A private field of the ad's runtime class is read, and a no-argument method on its value
     * returns the JSONObject. This expects a loaded ad, and any failure propagates to the caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field declaredField = rewardVideoAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        declaredField.setAccessible(true);
        Object fieldValue = declaredField.get(rewardVideoAd);
        Method declaredMethod = fieldValue.getClass().getDeclaredMethod(LogStringHelper.decode(""));
        return (JSONObject) declaredMethod.invoke(fieldValue);
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing happens, and nothing is reported, when either the ad or the Activity is missing.
        if (this.rewardVideoAd != null && activity != null) {
            this.rewardVideoAd.setRewardAdInteractionListener(interactionListener);
            this.rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The slot comes from createAdSlot, which is also used for the bidding token, so both
        // requests describe the same slot.
        createAdNative().loadRewardVideoAd(createAdSlot()
                , new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, RewardVideoAd3.this.toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + i + LogStringHelper.decode("") + s);
                // Control moves to the next source, and the failure is then recorded with its code
                // and message.
                loadNext();
                loadFailStat("" + i + LogStringHelper.decode("") + s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, RewardVideoAd3.this.toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);

                rewardVideoAd = ad;
                // Extra media information is applied before the listeners are attached.
                applyMediaExtraInfo(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAd3.this));

                interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The tip text comes from params, or is empty when there are no params.
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));

                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    // 广告关闭
                    @Override
                    public void onAdClose() {
                        // Every close reports onRewardFinish before onAdClosed, whatever the
                        // verification result. The tip is hidden even when there is no listener.
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAd3.this.toString() + LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    // 播放完毕
                    @Override
                    public void onVideoComplete() {
                        // Completion reports onVideoFinish and hides the tip, but does not close
                        // the ad.
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAd3.this.toString() + LogStringHelper.decode(""));

                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    // 视频播放出错
                    @Override
                    public void onVideoError() {
                        // A playback error hides the tip, records a show failure and reports
                        // onAdShowFailed.
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAd3.this.toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);
                        VideoAdFloatController.getIns(application).hideTip();
                        showFailStat(LogStringHelper.decode(""));

                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    }

                    // Only a verified reward triggers onStimulateSuccess; the amount and the other
                    // arguments are not used.
                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean verified, int amount,
                                               String s, int i, String s1) {
                        //奖励校验回调
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null && verified) {
                            adListener.onStimulateSuccess();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    // A skip is forwarded to the listener as is.
                    @Override
                    public void onSkippedVideo() {
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                rewardVideoAd.setRewardAdInteractionListener(interactionListener);

                // Loaded is reported as soon as the ad object arrives; both cache callbacks below
                // do nothing.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 7);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
