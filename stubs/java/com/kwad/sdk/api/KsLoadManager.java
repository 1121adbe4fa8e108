/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: it answers each load at once
 * through the given listener, with one ad at the position's price, or an error for a position id that is not a
 * positive number.
 */
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsLoadManager {

    /** The prices the SDK's server bids, in fen, by position id; a position not here bids 0. */
    public static final Map<Long, Integer> ECPM = new HashMap<>();

    private Object lastAd;

    /** The ad of the last load, for a test or the example to act on as the user. */
    public Object getLastAd() {
        return lastAd;
    }

    private <T extends StandInAd> List<T> answer(KsScene scene, ErrorListener listener, T ad) {
        if (scene.posId <= 0) {
            listener.onError(-1, "invalid posId " + scene.posId);
            return null;
        }
        ad.ecpm = ECPM.getOrDefault(scene.posId, 0);
        lastAd = ad;
        return Collections.singletonList(ad);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        List<KsDrawAd> ads = answer(scene, listener, new KsDrawAd());
        if (ads != null) {
            listener.onDrawAdLoad(ads);
        }
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        List<KsFeedAd> ads = answer(scene, listener, new KsFeedAd());
        if (ads != null) {
            listener.onFeedAdLoad(ads);
        }
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        List<KsFullScreenVideoAd> ads = answer(scene, listener, new KsFullScreenVideoAd());
        if (ads != null) {
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        }
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        List<KsRewardVideoAd> ads = answer(scene, listener, new KsRewardVideoAd());
        if (ads != null) {
            listener.onRewardVideoAdLoad(ads);
        }
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        List<KsInterstitialAd> ads = answer(scene, listener, new KsInterstitialAd());
        if (ads != null) {
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        }
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        List<KsNativeAd> ads = answer(scene, listener, new KsNativeAd(scene.posId));
        if (ads != null) {
            listener.onNativeAdLoad(ads);
        }
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        List<KsSplashScreenAd> ads = answer(scene, listener, new KsSplashScreenAd());
        if (ads != null) {
            listener.onRequestResult(ads.size());
            listener.onSplashScreenAdLoad(ads.get(0));
        }
    }

    public interface ErrorListener {
        void onError(int code, String msg);
    }

    public interface DrawAdListener extends ErrorListener {
        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface SplashScreenAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
