/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: a feed ad that draws itself. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends StandInAd {

    private AdInteractionListener listener;
    private View view;
    boolean videoSoundEnable = true;

    public void setVideoSoundEnable(boolean videoSoundEnable) {
        this.videoSoundEnable = videoSoundEnable;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = AdViews.reportingShow(context, () -> listener.onAdShow());
        }
        return view;
    }

    /** The user clicks the ad. */
    public void click() {
        listener.onAdClicked();
    }

    /** The user says they don't want the ad. */
    public void dislike() {
        listener.onDislikeClicked();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
