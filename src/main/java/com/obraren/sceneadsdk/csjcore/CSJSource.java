/*
 * Declares this network's ad source and a static factory that turns a position item's numeric ad
 * type into the matching loader. Every loader gets the caller's six arguments unchanged. The
 * factory returns null for a null item or for any type outside its fourteen cases, so callers must
 * check the result before loading.
 */
package com.obraren.sceneadsdk.csjcore;

import android.content.Context;

import b.h.a.a_2;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.toutiao.ExpressBannerAd;
import com.obraren.sceneadsdk.toutiao.ExpressDrawFeedAd;
import com.obraren.sceneadsdk.toutiao.InteractionVideoAd;
import com.obraren.sceneadsdk.toutiao.RewardVideoAd2;
import com.obraren.sceneadsdk.toutiao.RewardVideoAd3;
import com.obraren.sceneadsdk.toutiao.TTFeedAdWorker;
import com.obraren.sceneadsdk.toutiao.TTFullScreenVideoWorker;
import com.obraren.sceneadsdk.toutiao.TTInteractionAdLoader;
import com.obraren.sceneadsdk.toutiao.TTNativeAdWorker;
import com.obraren.sceneadsdk.toutiao.TTNativeExpressAdLoader;
import com.obraren.sceneadsdk.toutiao.TTSplashAdWorker;
import com.obraren.sceneadsdk.toutiao.TtBannerAd;
import com.obraren.sceneadsdk.toutiao.TtFullScreenVideoAd;
import com.obraren.sceneadsdk.toutiao.TtNativeAd;

/**
 * Pangle (CSJ), the toutiao network.
 */
public class CSJSource extends AdSource {

    @Override
    public String getSourceType() {
        // The type key is produced by a_2 on each call rather than kept in a field.
        return a_2.a("");
    }

    /**
     * The Pangle loader for an item's ad type. The types follow Pangle's old ad-type map in
     * AdSourceTypeOldDataManagement: 1, 6, 12, 15 interstitials, 2 reward video, 4, 8, 16 feed, 5 full-screen video,
     * 7 splash, 20, 21 banner; 17 and 23, which that map counts as feed and banner, are the two video loaders that
     * name their own kind.
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String position) {
        // A null item becomes -1, which no case matches, so it reaches default and returns null
        // instead of throwing. For example, adType 3 or 9 also has no case and returns null.
        switch (item == null ? -1 : item.getAdType()) {
            case 1:
                return new TTInteractionAdLoader(context, source, item, listener, params, position);
            case 2:
                // Type 2 builds RewardVideoAd3 and type 17 builds RewardVideoAd2. These are
                // separate cases, so swapping the classes would change which loader a position
                // gets.
                return new RewardVideoAd3(context, source, item, listener, params, position);
            case 4:
                return new TTFeedAdWorker(context, source, item, listener, params, position);
            case 5:
                return new TTFullScreenVideoWorker(context, source, item, listener, params, position);
            case 6:
                return new TTNativeAdWorker(context, source, item, listener, params, position);
            case 7:
                return new TTSplashAdWorker(context, source, item, listener, params, position);
            case 8:
                return new ExpressDrawFeedAd(context, source, item, listener, params, position);
            case 12:
                // Type 12 gets the express interstitial loader, while type 1 gets
                // TTInteractionAdLoader; both are interstitial types with different classes.
                return new TTNativeExpressAdLoader(context, source, item, listener, params, position);
            case 15:
                return new InteractionVideoAd(context, source, item, listener, params, position);
            case 16:
                return new ExpressBannerAd(context, source, item, listener, params, position);
            case 17:
                return new RewardVideoAd2(context, source, item, listener, params, position);
            case 20:
                return new TtBannerAd(context, source, item, listener, params, position);
            case 21:
                return new TtNativeAd(context, source, item, listener, params, position);
            case 23:
                return new TtFullScreenVideoAd(context, source, item, listener, params, position);
            default:
                // Returning null rather than throwing leaves it to the caller to skip the item.
                return null;
        }
    }
}
