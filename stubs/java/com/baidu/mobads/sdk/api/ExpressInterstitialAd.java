// Stand-in for the Baidu ad SDK's express interstitial ad.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

/**
 * Loads at once (its material counts as downloaded) and is ready to show until shown.
 */
public class ExpressInterstitialAd extends StandInAd {

    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (noAd()) {
            listener.onAdFailed(-1, "no ad for an empty code id");
            return;
        }
        listener.onADLoaded();
        ready = true;
        listener.onVideoDownloadSuccess();
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        listener.onADExposed();
    }

    @Override
    public void click() {
        listener.onAdClick();
    }

    @Override
    public void close() {
        listener.onAdClose();
    }
}
