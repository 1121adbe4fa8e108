/*
 * Shows a full-screen video from the GDT unified interstitial SDK, but getAdSourceType reports it
 * to the rest of the SDK as a reward video. loadAfterInitNormalOrS2S needs a non-null activity. It
 * creates the SDK object in rewardVideoAd, applies the mute setting and requests the ad. The SDK
 * listener feeds price, load result, exposure, clicks, video completion and close back to the base
 * class and adListener. doShow, the bidding notices, destroy and the reflective advertiser lookup
 * all work on the shared rewardVideoAd field. All of them except the lookup do nothing while it is
 * null.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import common.helper.text.LogStringHelper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * @Description 广点通全屏视频广告（按激励视频类型上报）
 */
public class QqRewardVideoAd extends GdtBaseAdLoader {

    /**
     * SDK ad object, replaced on each load that has a non-null activity and null before the first
     * one.
     */
    private UnifiedInterstitialAD rewardVideoAd;

    public QqRewardVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigBean,
                           IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigBean, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 应用静音配置到广告对象
     */
    private void applyMutedConfig() {
        // Because of this early return, the method must run after the SDK object is created, which
        // loadAfterInitNormalOrS2S does.
        if (rewardVideoAd == null) {
            return;
        }

        // 仅当mutedConfig不为0时才设置VideoOption，mutedConfig=0时使用广告平台默认配置
        if (mutedConfig != 0) {
            // Only 1 mutes. Any other non-zero value, e.g. 2, sets both autoplay and detail-page
            // muting to false.
            boolean muted = (mutedConfig == 1);
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(muted)
                    .setDetailPageMuted(muted)
                    .build();
            rewardVideoAd.setVideoOption(videoOption);
        }
    }

    /**
     * Follows five private fields by reflection, from the grandparent class of rewardVideoAd to
     * the superclass of the last object, and casts the result to JSONObject. A null at any step,
     * including before a load, makes the next getClass() throw NullPointerException.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取广告对象内部的广告主信息
        Object goodsAdapter = ReflectUtils.getFieldValue(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), LogStringHelper.decode(""));
        Object ad = ReflectUtils.getFieldValue(goodsAdapter, goodsAdapter.getClass(), LogStringHelper.decode(""));
        Object h = ReflectUtils.getFieldValue(ad, ad.getClass(), LogStringHelper.decode(""));
        Object adData = ReflectUtils.getFieldValue(h, h.getClass(), LogStringHelper.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(adData, adData.getClass().getSuperclass(), LogStringHelper.decode(""));
    }

    @Override
    public void destroy() {
        // Base cleanup first, then the SDK object is released if one was created.
        super.destroy();
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Before a successful load this does nothing.
        if (rewardVideoAd != null) {
            rewardVideoAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected void sendWinNotification() {
        if (rewardVideoAd != null) {
            // The win price is the base class's lossAdLoaderEcpmFen, not a value read from this
            // ad.
            rewardVideoAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // This override is what makes the full-screen video count as REWARD_VIDEO instead of
        // whatever type the base class returns.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void sendLossNotification(String adnId, int lossECPM) {
        if (rewardVideoAd != null) {
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("")
                    + getSource().getSourceType() + LogStringHelper.decode("")
                    + positionId + LogStringHelper.decode("") + adnId
                    + LogStringHelper.decode("") + lossECPM);

            // Arguments go in the order lossECPM, fixed code 1, adnId.
            rewardVideoAd.sendLossNotification(lossECPM, 1, adnId);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The SDK constructor needs an Activity, so a missing one fails the load at once. The next
        // source is tried, the failure is recorded, and a toast is shown in debug mode.
        if (activity == null) {
            String message = LogStringHelper.decode("");
            LogUtils.logi(AD_LOG_TAG, message);
            loadNext();
            loadFailStat(message);
            if (AdCoreConfig.getInstance().isDebug()) {
                Toast.makeText(context, LogStringHelper.decode("") + sceneAdId + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                LogUtils.logi(null, LogStringHelper.decode(""));

                // The eCPM is stored before loadSucceed is set and before adListener.onAdLoaded is
                // called.
                updateEcpmPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // Video callbacks are hooked only once an ad is received. Only onVideoComplete
                // reaches adListener; the rest only log.
                rewardVideoAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, LogStringHelper.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, LogStringHelper.decode(""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, LogStringHelper.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, LogStringHelper.decode(""));
                    }

                    @Override
                    public void onVideoReady(long duration) {
                        LogUtils.logi(null, LogStringHelper.decode("") + duration);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, LogStringHelper.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, LogStringHelper.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        LogUtils.logi(null, LogStringHelper.decode("")
                                + ((adError != null) ? LogStringHelper.decode("") + adError.getErrorMsg() + LogStringHelper.decode("") + adError.getErrorCode() : ""));
                    }
                });

            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, LogStringHelper.decode(""));
                if (adListener != null) {
                    // Exposure, not doShow, is what reports the ad as shown.
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, LogStringHelper.decode(""));
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, LogStringHelper.decode(""));
                if (adListener != null) {
                    // The reward is finished on every close, before onAdClosed, even when
                    // onVideoComplete never fired.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, LogStringHelper.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // Loss is reported with an empty id, zero price and code 3. adError is read
                // without a null check, so it must be non-null. The recorded reason is the error
                // code followed by the message.
                notifyLoss("", 0, 3);
                LogUtils.logi(null, LogStringHelper.decode("")
                        + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + LogStringHelper.decode("") + adError.getErrorMsg());
            }

        };
        // A null or empty s2sToken picks the three-argument constructor; otherwise the token is
        // the fifth argument after a null.
        if (TextUtils.isEmpty(s2sToken)) {
            rewardVideoAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            rewardVideoAd = new UnifiedInterstitialAD(activity, positionId, listener, null, s2sToken);
        }

        // 在加载前应用静音配置
        applyMutedConfig();

        // The load comes last because the mute option must already be applied and onADReceive
        // reads rewardVideoAd.
        rewardVideoAd.loadFullScreenAD();
    }


    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }


    @Override
    protected boolean isVideo(){
        // Always true, so this loader is always treated as video.
        return true;
    }

}
