/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: a splash ad. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd extends StandInAd {

    private SplashScreenAdInteractionListener listener;

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        this.listener = listener;
        return AdViews.reportingShow(context, listener::onAdShowStart);
    }

    /** The user clicks the ad. */
    public void click() {
        listener.onAdClicked();
    }

    /** The user skips the ad. */
    public void skip() {
        listener.onSkippedAd();
    }

    /** The ad fails to show. */
    public void failToShow(int code, String extra) {
        listener.onAdShowError(code, extra);
    }

    /** The ad's time is up. */
    public void finish() {
        listener.onAdShowEnd();
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onSkippedAd();

        void onDownloadTipsDialogCancel();
    }
}
