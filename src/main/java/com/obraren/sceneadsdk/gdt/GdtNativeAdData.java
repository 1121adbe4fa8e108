/*
 * Adapts a NativeUnifiedADData to the SDK's NativeAd. Title, description, button text, icon,
 * images and the app flag are read from the ad object on each call, while the tag, tag url and
 * advanced view are fixed empty values. Registering binds the ad to the container and click views
 * and turns its exposure and click callbacks into the base class's show and click notices.
 */
package com.obraren.sceneadsdk.gdt;

import android.view.View;
import android.view.ViewGroup;

import text.decode.helper.LogStringHelper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

/**
 * A GDT self-rendered ad: its texts come from the SDK's ad data; bound to the render's views, the SDK reports its
 * impression and clicks to the listener.
 */
public class GdtNativeAdData extends NativeAd<NativeUnifiedADData> {

    private final VideoOption videoOption;
    private final String sourceType;

    public GdtNativeAdData(NativeUnifiedADData ad, String sceneAdId, String sourceType, String positionId, IAdListener listener) {
        // The short constructor passes a null VideoOption, which later goes to bindAdToView as is.
        this(ad, null, sceneAdId, sourceType, positionId, listener);
    }

    public GdtNativeAdData(NativeUnifiedADData ad, VideoOption videoOption, String sceneAdId, String sourceType,
                           String positionId, IAdListener listener) {
        super(ad, listener);
        this.videoOption = videoOption;
        this.sourceType = sourceType;
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // The listener is set before bindAdToView, so the exposure and click callbacks are in
        // place when the ad is bound.
        mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }
        });
        mNativeAdObj.bindAdToView(container, clickViews, videoOption);
    }

    @Override
    public void unRegisterView() {
        // Clearing the listener stops later exposures and clicks from reaching notifyAdShow or
        // notifyAdClick.
        mNativeAdObj.setNativeAdEventListener(null);
    }

    @Override
    public int getAdTag() {
        // Tag 0, a null tag url and a null advanced view mean this ad gives the render none of
        // these.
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
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        return mNativeAdObj.getImgList();
    }

    @Override
    public String getSource() {
        return LogStringHelper.decode("");
    }

    @Override
    public String getSourceType() {
        // Returns the source type passed at construction, while getSource is computed by
        // LogStringHelper on each call.
        return sourceType;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }
}
