// Stand-in for the Baidu ad SDK's native ad: no material beyond its style and action type.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/**
 * Registering its views shows it (the impression is reported) and makes the click views click it; closing it closes
 * the page a click opened.
 */
public class NativeResponse extends StandInAd {

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onAdClick();

        void onAdUnionClick();

        void onADStatusChanged();
    }

    private final int styleType;
    private final int adActionType;
    protected final BaiduNativeManager.FeedAdListener feedListener;
    private AdInteractionListener listener;

    /** adActionType 2 is an app to download */
    public NativeResponse(String adPlaceId, int styleType, int adActionType, BaiduNativeManager.FeedAdListener feedListener) {
        super(adPlaceId);
        this.styleType = styleType;
        this.adActionType = adActionType;
        this.feedListener = feedListener;
    }

    public int getStyleType() {
        return styleType;
    }

    public int getAdActionType() {
        return adActionType;
    }

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getMultiPicUrls() {
        return null;
    }

    public String getBrandName() {
        return null;
    }

    public String getBaiduLogoUrl() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public int getDuration() {
        return 0;
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        this.listener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(v -> click());
        }
        listener.onADExposed();
    }

    public void recordImpression(View view) {
    }

    @Override
    public void click() {
        listener.onAdClick();
    }

    @Override
    public void close() {
        feedListener.onLpClosed();
    }
}
