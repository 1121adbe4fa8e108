/*
 * Loads and shows a full-screen video ad from the ByteDance open ad SDK and reports it as a reward
 * video under the bidding loader base class. Unlike InteractionVideoAd it builds its own AdSlot,
 * which adds the bid token only when one is present, and uses that slot for both the bidding token
 * and the load. On a successful load it stores the ad, applies its media extra info, and builds an
 * interaction listener that forwards show, click, close, completion and skip events to the
 * IAdListener and toggles the VideoAdFloatController tip. doShow reattaches the listeners and
 * shows the stored ad, and it does nothing before a successful load.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import sdk.strings.codec.LogStringHelper;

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

import org.json.JSONObject;

public class RewardVideoAd2 extends BiddingAdLoader {


    /**
     * Created on each successful load and attached again by doShow.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    /**
     * Null until onFullScreenVideoAdLoad stores the loaded ad.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    public RewardVideoAd2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item,
                          IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, item, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Uses positionId as the code id, a 500 by 500 express size, deep links and vertical
     * orientation.
     */
    private AdSlot buildAdSlot(){
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);

        // withBid is added only when bidToken is non-empty. For example, a null bidToken yields a
        // plain slot, so one builder serves both bid and non-bid loads.
        if(!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }

        return builder.build();
    }

    @Override
    protected boolean isVideo() {
        // Returns true and reports REWARD_VIDEO, although the ad is loaded through the same
        // full-screen video API as InteractionVideoAd.
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    // Reads the advertiser info from the ad's internal object via reflection
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Throws if no ad has loaded yet, or if the named field or method is missing; the throws
        // Throwable clause passes these on.
        Field field = fullScreenVideoAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        field.setAccessible(true);
        Object object = field.get(fullScreenVideoAd);
        // The invoked method's result is cast to JSONObject, and any other type throws
        // ClassCastException.
        return (JSONObject) object.getClass().getDeclaredMethod(LogStringHelper.decode("")).invoke(object);
    }

    @Override
    protected String getBiddingToken() {
        // 8: full screen video ad type
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The slot is built at load time, so a bidToken set by then is included.
        AdSlot adSlot = buildAdSlot();
        TTAdNative ttAdNative = createAdNative();

        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs scene id, position id, error code and message, then hands off to loadNext
                // before recording the failure.
                LogUtils.loge(AD_LOG_TAG, toString() + LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("")+positionId+LogStringHelper.decode("") +code +LogStringHelper.decode("")+message);
                loadNext();
                loadFailStat(code+LogStringHelper.decode("")+message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString()+ LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("")+positionId);
                // Stored first, because getAdvertisersInformation and doShow read this field.
                fullScreenVideoAd = ad;
                applyMediaExtraInfo(fullScreenVideoAd.getMediaExtraInfo());

                ad.setDownloadListener(new AdDownloadListener(RewardVideoAd2.this));

                // One listener instance per load, reused by doShow.
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("")+ sceneAdId + LogStringHelper.decode("")+positionId);
                        if (adListener != null) adListener.onAdShowed();
                        // A null params makes the tip show without the configured video text.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) adListener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            // The reward is reported on every close, even after a skip, and always
                            // before onAdClosed.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                        VideoAdFloatController.getIns(application).hideTip();

                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) adListener.onVideoFinish();
                        // Completion hides the tip, while a skip leaves that to onAdClose.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) adListener.onSkippedVideo();
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                // onAdLoaded comes only after the interaction listener is attached.
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onFullScreenVideoCached() {
                // The cached state is only logged, and the overload that takes the ad is empty.
                LogUtils.logi(AD_LOG_TAG, toString()+ LogStringHelper.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // A missing ad or activity returns without showing and without any callback.
        if (fullScreenVideoAd == null || activity == null) return;
        fullScreenVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAd2.this));
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
        // Shows under the GAME_GIFT_BONUS scene with a null scene tag, after both listeners are
        // set again.
        fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }
}
