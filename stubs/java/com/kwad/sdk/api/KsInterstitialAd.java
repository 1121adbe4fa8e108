/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: an interstitial ad. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends StandInAd {

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        listener.onAdShow();
        listener.onVideoPlayStart();
    }

    /** The user clicks the ad. */
    public void click() {
        listener.onAdClicked();
    }

    /** The user skips the video. */
    public void skip() {
        listener.onSkippedAd();
    }

    /** The video plays to its end. */
    public void finishVideo() {
        listener.onVideoPlayEnd();
    }

    /** The user closes the ad. */
    public void close() {
        listener.onAdClosed();
        listener.onPageDismiss();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onSkippedAd();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();
    }
}
