/*
 * Wraps a Pangle TTNativeAd as the SDK's NativeAd. The title, description and button text come
 * from the wrapped ad, the source type from the loader's source, and the image urls from the base
 * class list. doRegister hands the container and click views to the Pangle ad, whose interaction
 * listener turns its clicks and shows into the base class's notifyAdClick and notifyAdShow.
 */
package com.obraren.sceneadsdk.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

/**
 * A Pangle self-rendered ad (native or feed) as the SDK's native ad: its texts; the views it is registered with
 * report its impression and clicks.
 */
public class NativeAdData extends NativeAd<TTNativeAd> {

    /**
     * Kept only to read the source type of the loader that produced this ad.
     */
    private final AdLoader loader;

    public NativeAdData(TTNativeAd ad, IAdListener listener, AdLoader loader) {
        super(ad, listener);
        this.loader = loader;
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // The Pangle SDK decides when the ad counts as shown or clicked; this listener only
        // forwards those two calls.
        mNativeAdObj.registerViewForInteraction(container, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public String getAdTagUrl() {
        return null;
    }

    @Override
    public View getAdvancedView() {
        return null;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getButtonText();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        // The list is the base class's field; nothing in this class fills it.
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getSourceType() {
        return loader.getSource().getSourceType();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        return false;
    }

    @Override
    public void unRegisterView() {
    }
}
