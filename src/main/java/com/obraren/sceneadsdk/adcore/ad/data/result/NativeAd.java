package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Collections;
import java.util.List;

/**
 * A self-rendered ad: the network's ad object, what it shows, and the views that register its impression and clicks.
 *
 * @param <T> the network's ad object
 */
public abstract class NativeAd<T> {

    protected T mNativeAdObj;
    protected List<String> mImageUrlList;
    private IAdListener adListener;

    protected NativeAd(T nativeAdObj, IAdListener listener) {
        this.mNativeAdObj = nativeAdObj;
        this.adListener = listener;
    }

    public void setAdListener(IAdListener listener) {
        this.adListener = listener;
    }

    /** Hands the container and its clickable views to the network, which then reports impression and clicks. */
    public void registerView(ViewGroup container, List<View> clickViews) {
        doRegister(container, clickViews);
    }

    public void registerView(ViewGroup container, View clickView) {
        registerView(container, Collections.singletonList(clickView));
    }

    protected void doRegister(ViewGroup container, View clickView) {
        doRegister(container, Collections.singletonList(clickView));
    }

    protected abstract void doRegister(ViewGroup container, List<View> clickViews);

    protected void notifyAdShow() {
        if (adListener != null) {
            adListener.onAdShowed();
        }
    }

    protected void notifyAdClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public abstract int getAdTag();

    public abstract String getAdTagUrl();

    public abstract View getAdvancedView();

    public abstract String getBtnText();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public abstract String getSource();

    public abstract String getSourceType();

    public abstract String getTitle();

    public abstract boolean isIsApp();

    public abstract void unRegisterView();
}
