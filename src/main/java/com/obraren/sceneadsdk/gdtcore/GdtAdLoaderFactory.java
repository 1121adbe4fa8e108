/*
 * Maps a position item's ad type to one of eight loader classes and passes the caller's six
 * arguments to it unchanged. A null item or a type with no case yields null, so the caller must
 * check the result before using it.
 */
package com.obraren.sceneadsdk.gdtcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.gdt.GdtBannerAd;
import com.obraren.sceneadsdk.gdt.GdtBannerAdLoader;
import com.obraren.sceneadsdk.gdt.GdtNativeAd;
import com.obraren.sceneadsdk.gdt.GdtRewardVideoAd;
import com.obraren.sceneadsdk.gdt.GdtSplashAd;
import com.obraren.sceneadsdk.gdt.QqInterstitialAd;
import com.obraren.sceneadsdk.gdt.QqNativeAd;
import com.obraren.sceneadsdk.gdt.QqRewardVideoAd;

/**
 * GDT's loader for a position item, by its ad type: the types of GDT's row in AdSourceTypeOldDataManagement
 * (3 feed, 5 template feed, 6 rewarded video, 8 splash, 9 and 11 interstitial, 10 banner, 12 full-screen video).
 */
public final class GdtAdLoaderFactory {

    private GdtAdLoaderFactory() {
    }

    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String sceneAdId) {
        // A null item becomes -1, which no case matches and so returns null. For example, adType 4
        // or 7 also has no case here and returns null.
        switch (item == null ? -1 : item.getAdType()) {
            case 3:
                return new GdtNativeAd(context, source, item, listener, params, sceneAdId);
            case 5:
                // Type 5 builds GdtBannerAd, while type 10 builds the separate class
                // GdtBannerAdLoader.
                return new GdtBannerAd(context, source, item, listener, params, sceneAdId);
            case 6:
                return new GdtRewardVideoAd(context, source, item, listener, params, sceneAdId);
            case 8:
                return new GdtSplashAd(context, source, item, listener, params, sceneAdId);
            case 9:
                // Types 9 and 11 both map to Qq-named classes but different ones: QqNativeAd for 9
                // and QqInterstitialAd for 11.
                return new QqNativeAd(context, source, item, listener, params, sceneAdId);
            case 10:
                return new GdtBannerAdLoader(context, source, item, listener, params, sceneAdId);
            case 11:
                return new QqInterstitialAd(context, source, item, listener, params, sceneAdId);
            case 12:
                // Type 12 gets QqRewardVideoAd, a separate class from the GdtRewardVideoAd used
                // for type 6.
                return new QqRewardVideoAd(context, source, item, listener, params, sceneAdId);
            default:
                return null;
        }
    }
}
