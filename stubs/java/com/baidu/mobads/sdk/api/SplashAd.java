// Stand-in for the Baidu ad SDK's splash ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Loads at once (its material counts as cached); shows a plain view in the container, which a click on reaches.
 */
public class SplashAd extends StandInAd {

    private final Context context;
    private final SplashInteractionListener listener;
    private View view;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        if (noAd()) {
            listener.onAdFailed("no ad for an empty code id");
            return;
        }
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public void show(ViewGroup container) {
        view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> click());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdPresent();
    }

    @Override
    public void click() {
        listener.onAdClick();
    }

    /** The splash is skipped or its time is up. */
    @Override
    public void close() {
        destroy();
        listener.onAdDismissed();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
