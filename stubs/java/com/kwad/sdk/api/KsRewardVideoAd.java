/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: a rewarded video ad. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {

    private RewardAdInteractionListener listener;
    private boolean shown;

    /** Whether the ad can still be shown: once only. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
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

    /** The user has earned the reward. */
    public void reward() {
        listener.onRewardVerify();
    }

    /** The user closes the ad's page. */
    public void close() {
        listener.onPageDismiss();
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onSkippedVideo();

        void onRewardVerify();
    }
}
