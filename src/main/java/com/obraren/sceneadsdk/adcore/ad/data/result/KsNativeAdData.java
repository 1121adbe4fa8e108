/*
 * Adapts a Kuaishou ad object to NativeAd. Its texts are read straight off the object on each
 * call, and doRegister turns the SDK's show and click callbacks into notifyAdShow and
 * notifyAdClick, which reach the listener only when one is set.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

import sdk.text.codec.LogStringHelper;

/**
 * A Kuaishou self-rendered ad: its texts, and its impression and clicks as the Kuaishou SDK reports them.
 */
public class KsNativeAdData extends NativeAd<KsNativeAd> {

    public KsNativeAdData(KsNativeAd nativeAd, IAdListener listener) {
        super(nativeAd, listener);
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // Reached through NativeAd.registerView, whose single-view form wraps the view in a
        // one-element list first.
        mNativeAdObj.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                notifyAdClick();
            }

            @Override
            public void onAdShow() {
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
        return mNativeAdObj.getActionDescription();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        // Created on the first call and kept, so callers get the same list each time and never
        // null; nothing here adds to it, so it stays empty unless a caller fills it.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getAppName();
    }

    @Override
    public String getSourceType() {
        return LogStringHelper.getString("");
    }

    @Override
    public String getTitle() {
        // The title and the source are both the app name, so a layout that shows both shows it
        // twice.
        return mNativeAdObj.getAppName();
    }

    @Override
    public boolean isIsApp() {
        return false;
    }

    @Override
    public void unRegisterView() {
    }
}
