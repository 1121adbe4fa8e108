/*
 * Loads one template banner ad from the ad SDK, renders it, and adds its view to the banner
 * container from params when shown. Loading builds a slot sized from the container, keeps the
 * first returned ad in expressAd and installs expressListener, whose render-success callback is
 * what reports onAdLoaded. A load error, an empty result or a render failure moves on through
 * loadNext. doShow, onDestroy and getAdvertisersInformation all read the expressAd that the load
 * callback stores, so they depend on a load having finished first.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import base.helper.text.LogStringHelper;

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
 * 用途：头条Banner模板广告加载实现
 */

public class TtBannerAd extends BiddingAdLoader {
    //模板广告互动Listener
    private TTNativeExpressAd.ExpressAdInteractionListener expressListener;
    //模板广告数据实体
    private TTNativeExpressAd expressAd;
    //模板广告期望高度
    protected int expressHeight = 0;

    public TtBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Adds the view only while it has no parent, so a second show does not call addView on a
        // view that is already attached, which Android rejects with an exception.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            // Without a banner container nothing is shown and no listeners are reattached.
            if (params != null && params.getBannerContainer() != null) {
                // Download and interaction listeners are set again before the view is attached;
                // expressListener is the instance that was built during loading.
                expressAd.setDownloadListener(new AdDownloadListener(this));
                expressAd.setExpressInteractionListener(expressListener);
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        // expressAd can be null here if onDestroy ran after the dislike dialog was
                        // opened.
                        if (expressAd != null) {
                            ViewUtils.removeParent(expressAd.getExpressAdView());
                        }
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
                params.getBannerContainer().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The slot is built when loading starts, so the width comes from the container's layout at
        // that moment.
        AdSlot banner = buildAdSlot();

        //调用拉取广告接口
        createAdNative().loadBannerExpressAd(banner, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String s) {
                // A request error is recorded as a failure stat and then loading falls through to
                // the next source.
                loadFailStat(code + LogStringHelper.decode("") + s);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is handled like an error; here loadNext runs before the
                // stat is recorded, which is the reverse of onError.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    loadFailStat(LogStringHelper.decode(""));
                    return;
                }
                // The slot asks for one ad, so only the first entry is kept.
                expressAd = ads.get(0);
                applyMediaExtraInfo(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AdDownloadListener(TtBannerAd.this));
                // Kept in a field so that doShow can attach the same listener again.
                expressListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Clears the inherited click and show-notified flags every time the ad is
                        // displayed.
                        mIsClick = false;
                        mIsNotifyShowEvent = false;
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure also skips to the next source, and onAdLoaded is never
                        // reported for this ad.
                        loadNext();
                        LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Loaded is reported only once rendering succeeds, not when the ad data
                        // arrives.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                    }
                };
                expressAd.setExpressInteractionListener(expressListener);
                // render() leads to either onRenderSuccess or onRenderFail on the listener set
                // just above.
                expressAd.render();

            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the ad and nulls it, so a later doShow or a second destroy does nothing with
        // it.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a private field by name from the ad's runtime class, then calls a no-argument
        // method by name on that field's value and casts the result to JSONObject. A missing field
        // or method, a null value or a wrong type is thrown to the caller. expressAd must already
        // be loaded.
        Field mAdDataField = expressAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        mAdDataField.setAccessible(true);
        Object mAdDataObj = mAdDataField.get(expressAd);
        Class mAdDataClass = mAdDataObj.getClass();
        Method advertiserMethod = mAdDataClass.getDeclaredMethod(LogStringHelper.decode(""), new Class[0]);
        return (JSONObject) advertiserMethod.invoke(mAdDataObj);
    }

    private AdSlot buildAdSlot() {
        // Default width of 320, used when there is no container or its inner width is not positive
        // (for example before layout).
        int width = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            // Inner width is the width minus both paddings; e.g. a width of 1080 px with 30 px
            // padding on each side gives 1020 px, which is then converted to dp.
            int realWidth = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
            if (realWidth > 0) {
                // 头条实际宽高密度单位为DP，所以这里需要转一下
                width = PxUtils.px2dip(realWidth);
            }
        }

        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, expressHeight)
                .setImageAcceptedSize(640, 320);
                        // The bid token is attached only when one is present; without it the
                        // request is an ordinary load.
                        if (!TextUtils.isEmpty(bidToken)) {
            adSlotBuilder.withBid(bidToken);
        }
        return adSlotBuilder.build();
    }

    @Override
    protected String getBiddingToken() {
        // Uses the same slot builder as loading, so the token is requested for the same code id
        // and size.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 1);
    }
}
