/*
 * Loads and shows one GDT rewarded video and translates the SDK's callbacks into IAdListener
 * events. loadAfterInitNormalOrS2S creates rewardVideoAd through createRewardVideoAd and loads it.
 * onADLoad records the eCPM once and reports the load, and onError uses the loaded flag to report
 * either a show failure or a load failure. doShow shows the ad at most once per instance through
 * showRequested, and isShow combines that flag with the SDK's hasShown. The bidding notifications
 * and the advertiser lookup act on rewardVideoAd, so loadAfterInitNormalOrS2S must have run first.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;

import base.strings.codec.LogStringHelper;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通 激励视频广告
 */
public class GdtRewardVideoAd extends GdtBaseAdLoader {

    private RewardVideoAD rewardVideoAd;
    /**
     * Set by the first onADLoad; it suppresses repeated load callbacks and tells onError whether a
     * failure belongs to showing or to loading.
     */
    private boolean loaded = false;
    /**
     * Set just before showAD and never cleared, so this instance calls showAD at most once.
     */
    private boolean showRequested = false;

    public GdtRewardVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, configItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // walk the SDK's internal fields down to the advertiser JSON
        Object value = ReflectUtils.getFieldValue(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), LogStringHelper.decode(""));

        value = ReflectUtils.getFieldValue(value, value.getClass(), LogStringHelper.decode(""));
        value = ReflectUtils.getFieldValue(value, value.getClass(), LogStringHelper.decode(""));
        value = ReflectUtils.getFieldValue(value, value.getClass().getSuperclass(), LogStringHelper.decode(""));

        return (JSONObject) value;
    }

    @Override
    protected void doShow(Activity activity) {
        // A repeated doShow only logs a warning.
        if (showRequested) {
            LogUtils.logw(null, LogStringHelper.decode(""));
            return;
        }
        if (rewardVideoAd != null) {
            // If the SDK reports the ad as already shown, only a warning is logged and
            // showRequested stays false.
            if (rewardVideoAd.hasShown()) {
                LogUtils.logw(null, LogStringHelper.decode(""));
            } else {
                showRequested = true;
                rewardVideoAd.showAD();
            }
        }
    }

    @Override
    protected void sendWinNotification() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    public boolean isShow() {
        // Equivalent to showRequested || (rewardVideoAd != null && rewardVideoAd.hasShown()).
        // Example: a freshly loaded instance gives false; right after doShow it gives true, even
        // before the SDK displays anything.
        return !(!showRequested && (rewardVideoAd == null || !rewardVideoAd.hasShown()));
    }

    @Override
    protected void sendLossNotification(String winnerAdid, int winnerAdPrice) {
        if (rewardVideoAd != null) {
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + getSource().getSourceType() + LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + winnerAdid + LogStringHelper.decode("") + winnerAdPrice);
            // Forwards the winner's price and id with a fixed reason code of 1.
            rewardVideoAd.sendLossNotification(winnerAdPrice, 1, winnerAdid);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);

                // Repeated onADLoad calls return here, so the eCPM update and onAdLoaded each
                // happen once.
                if (loaded) {
                    return;
                }
                loaded = true;

                // rewardVideoAd is assigned before loadAD is called, so it is available when this
                // callback arrives.
                updateEcpmPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());

                loadSucceed = true;
                if (GdtRewardVideoAd.this.adListener != null) {
                    GdtRewardVideoAd.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + LogStringHelper.decode(""));
            }

            @Override
            public void onADShow() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);
                if (GdtRewardVideoAd.this.adListener != null) {
                    GdtRewardVideoAd.this.adListener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + LogStringHelper.decode(""));
                // The reward map's value is read only for logging; onStimulateSuccess fires on
                // every onReward callback regardless of that value.
                Object value = map.get(LogStringHelper.decode(""));
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + value);
                if (GdtRewardVideoAd.this.adListener != null) {
                    GdtRewardVideoAd.this.adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode(""));
                if (GdtRewardVideoAd.this.adListener != null) {
                    GdtRewardVideoAd.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + LogStringHelper.decode(""));
                if (GdtRewardVideoAd.this.adListener != null) {
                    GdtRewardVideoAd.this.adListener.onVideoFinish();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + LogStringHelper.decode(""));
                if (GdtRewardVideoAd.this.adListener != null) {
                    // onRewardFinish is always delivered before onAdClosed.
                    GdtRewardVideoAd.this.adListener.onRewardFinish();
                    GdtRewardVideoAd.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + (adError != null ? adError.getErrorMsg() : ""));

                // A null error is only logged; no listener event or stat follows.
                if (adError != null) {
                    // After a load the error is treated as a failed show. Before one it is a
                    // failed load: a loss with empty winner id, price 0 and reason 3, then the
                    // failure stat, then the next source.
                    if (loaded) {
                        showFailStat(adError.getErrorCode() + LogStringHelper.decode("") + adError.getErrorMsg());
                        if (GdtRewardVideoAd.this.adListener != null) {
                            GdtRewardVideoAd.this.adListener.onAdShowFailed();
                        }
                    } else {
                        notifyLoss("", 0, 3);
                        loadFailStat(adError.getErrorCode() + LogStringHelper.decode("") + adError.getErrorMsg());
                        loadNext();
                    }
                }
            }
        };

        // Uses the application context rather than the activity and passes s2sToken unchanged,
        // leaving the choice between normal and server-to-server loading to createRewardVideoAd.
        rewardVideoAd = createRewardVideoAd(application, positionId, listener, s2sToken);
        rewardVideoAd.loadAD();
    }

}
