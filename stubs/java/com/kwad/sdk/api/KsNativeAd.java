/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: a self-rendered ad's data. */
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class KsNativeAd extends StandInAd {

    private final long posId;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public String getAppName() {
        return "";
    }

    public String getAdDescription() {
        return "ad " + posId;
    }

    public String getActionDescription() {
        return "";
    }

    /** The app drew the ad into the container: that is the impression; a click on a click view is the ad's click. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        listener.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }
}
