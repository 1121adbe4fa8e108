/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): an interstitial drawn by the SDK. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTInteractionAd extends StandInAd {

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        listener.onAdShow();
    }

    @Override
    public void click() {
        listener.onAdClicked();
    }

    @Override
    public void close() {
        listener.onAdDismiss();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdShow();
    }
}
