// Stand-in for the Baidu ad SDK's full-screen video ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Loads at once (the video counts as downloaded), shows on {@link #show()}; the user's acts drive the listener.
 */
public class FullScreenVideoAd extends StandInAd {

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void playCompletion();

        void onAdLoaded();

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    protected final FullScreenVideoAdListener listener;
    private boolean played;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        if (noAd()) {
            listener.onAdFailed("no ad for an empty code id");
            return;
        }
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    public void show() {
        listener.onAdShow();
    }

    @Override
    public void click() {
        listener.onAdClick();
    }

    /** The video played to its end. */
    public void complete() {
        played = true;
        listener.playCompletion();
    }

    public void skip() {
        listener.onAdSkip(0f);
    }

    @Override
    public void close() {
        listener.onAdClose(played ? 1f : 0f);
    }
}
