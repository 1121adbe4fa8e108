/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): a self-rendered ad, drawn by the app. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Registering its views shows it; a click on a registered view is a click on the ad. */
public class TTNativeAd extends StandInAd {

    private final String codeId;
    private List<View> clickViews;

    TTNativeAd(AdSlot slot) {
        codeId = slot.codeId;
    }

    public String getTitle() {
        return "Ad " + codeId;
    }

    public String getDescription() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        this.clickViews = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        listener.onAdShow(this);
    }

    public void destroy() {
    }

    @Override
    public void click() {
        clickViews.get(0).performClick();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
