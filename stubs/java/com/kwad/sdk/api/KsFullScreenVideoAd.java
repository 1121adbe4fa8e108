/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: a full-screen video ad. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends StandInAd {

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    /** Whether the ad can still be shown: once only. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        listener.onVideoPlayStart();
    }

    /** The user clicks the ad. */
    public void click() {
        listener.onAdClicked();
    }

    /** The user skips the video. */
    public void skip() {
        listener.onSkippedVideo();
    }

    /** The video plays to its end. */
    public void finishVideo() {
        listener.onVideoPlayEnd();
    }

    /** The user closes the ad's page. */
    public void close() {
        listener.onPageDismiss();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onSkippedVideo();
    }
}
