/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): a full-screen video; it plays at once when shown. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd extends StandInAd {

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Opens no screen and plays nothing, unlike the SDK, which starts its own full-screen player;
     * only onAdShow is called.
     */
    public void showFullScreenVideoAd(Activity activity) {
        listener.onAdShow();
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        showFullScreenVideoAd(activity);
    }

    @Override
    public void click() {
        listener.onAdVideoBarClick();
    }

    @Override
    public void skip() {
        listener.onSkippedVideo();
    }

    @Override
    public void finishVideo() {
        listener.onVideoComplete();
    }

    @Override
    public void close() {
        listener.onAdClose();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
