/*
 * Picks and builds the Baidu ad loader for one ad slot from its ad source and slot configuration.
 * The source type is checked against a decoded constant first. Only on a match does the slot's ad
 * type select one of thirteen loader classes, and each is built from the same six arguments,
 * passed through unchanged. Any other source type, an unmapped ad type or null inputs yield null,
 * so callers must handle a missing loader.
 */
package com.obraren.sceneadsdk.baiducore.factory;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.loader.BaiduBannerLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduDeprecatedLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedVideoAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFullScreenVideoAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduInterstitialAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeBannerLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeFeedLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeInteractionAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduRewardVideoAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduRewardVideoLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduSplashAd;
import text.codec.util.LogStringHelper;

/**
 * 百度广告加载器工厂类，按广告类型创建对应的加载器
 */
public class BaiduAdLoaderFactory {

    /**
     * Returns a new loader for each call; nothing is cached, so two calls with the same slot build
     * two independent loaders.
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkParams, String sceneAdId){
        // A null adSource becomes an empty string so the equals call below cannot throw; a null
        // config becomes -1, which matches no case and falls through to null.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // The switch is reached only when the source type equals the decoded key; otherwise no
        // loader is created and the method returns null.
        if (sourceType.equals(LogStringHelper.decode(""))){
                // Ad types 2 through 14 each map to exactly one loader class; for example adType 4
                // with a matching source returns a BaiduNativeLoader, while 0, 1, -1 or 15 reach
                // the default branch.
                switch (adType){
                    case 2: {
                        return new BaiduRewardVideoAd(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 3: {
                        return new BaiduRewardVideoLoader(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 4: {
                        return new BaiduNativeLoader(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 5: {
                        return new BaiduFeedVideoAd(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 6: {
                        return new BaiduBannerLoader(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 7: {
                        return new BaiduNativeInteractionAd(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 8: {
                        return new BaiduInterstitialAd(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 9: {
                        return new BaiduSplashAd(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 10: {
                        return new BaiduFullScreenVideoAd(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 11: {
                        return new BaiduFeedAd(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 12: {
                        return new BaiduNativeBannerLoader(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 13: {
                        return new BaiduNativeFeedLoader(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    case 14: {
                        return new BaiduDeprecatedLoader(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
                    }
                    // Unmapped ad types leave the switch here and share the null return below.
                    default:
                        break;
                }
        }
        // Reached on a source mismatch or an unmapped ad type, so null is the only signal that no
        // loader exists for this slot.
        return null;
    }


}
