/*
 * Loads one feed ad through the inherited createAdNative, keeps the first returned TTFeedAd, wraps
 * it in NativeAdData and reports onAdLoaded to the listener; showing then goes through
 * renderNativeView. The same buildAdSlot is used both to load and to compute the bidding token,
 * and a non-empty bidToken is attached to the slot with withBid. feedAd is assigned only in the
 * load callback, so getAdvertisersInformation needs a successful load first, and destroy releases
 * the ad and clears the reference.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import text.codec.strings.LogStringHelper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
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
 * 头条原生广告工作类
 */
public class TTFeedAdWorker extends BiddingAdLoader {


    public TTFeedAdWorker(Context context, AdSource csjAdSource, PositionConfigBean.PositionConfigItem positionConfig
            , IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, csjAdSource, positionConfig, listener, params, sceneAdId);

        // Set after the super constructor so that every slot built by buildAdSlot calls
        // supportRenderControl on the builder.
        supportRenderControl = true;
    }

    private TTFeedAd feedAd;

    /**
     * Reads a field declared on the superclass of the ad's runtime class, then calls a no-argument
     * method declared on that field's value and casts the result to JSONObject; throws if feedAd
     * is null or if either name is not found on exactly those classes.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // getDeclaredField only sees fields declared on that one class, which is why the lookup
        // starts from getSuperclass() rather than the ad's own class.
        Field innerField = feedAd.getClass().getSuperclass().getDeclaredField(LogStringHelper.decode(""));
        innerField.setAccessible(true);
        Object reflectionValue = innerField.get(feedAd);

        Method jsonMethod = reflectionValue.getClass()
                .getDeclaredMethod(LogStringHelper.decode(""));
        return (JSONObject) jsonMethod.invoke(reflectionValue);
    }

    @Override
    public void destroy() {
        // The base cleanup runs before the ad is released; feedAd is then nulled so a second
        // destroy call skips the SDK destroy.
        super.destroy();
        if (feedAd != null) {
            feedAd.destroy();
            feedAd= null;
        }
    }
    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot slot = buildAdSlot();
        createAdNative().loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + i + LogStringHelper.decode("") + s);
                loadNext();
                loadFailStat(i + LogStringHelper.decode("") + s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") + sceneAdId + LogStringHelper.decode("") + positionId);
                // A null or empty result list goes to loadNext and stops here, so no ad or
                // NativeAdData is kept.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first ad is used, matching setAdCount(1) in buildAdSlot.
                feedAd = list.get(0);
                nativeAdData = new NativeAdData(feedAd, adListener, TTFeedAdWorker.this);
                applyMediaExtraInfo(list.get(0).getMediaExtraInfo());
                if(adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }


    private AdSlot buildAdSlot() {
        // Requested image size is 640 by 320, a 2:1 ratio.
        int width = 640;
        int height = 320;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(TTAdConstant.VERTICAL);

        if (supportRenderControl) {
            builder.supportRenderControl();
        }

        if(!TextUtils.isEmpty(bidToken)){
            builder.withBid(bidToken);
        }
        return builder.build();
    }

    @Override
    protected String getBiddingToken() {
        // Builds the slot the same way loading does, so the token is computed for the same code id
        // and size; the boolean and integer passed here (false, 5) differ between workers.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 5);
    }

}
