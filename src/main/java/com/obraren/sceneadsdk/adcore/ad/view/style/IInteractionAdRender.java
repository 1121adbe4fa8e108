package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Shows a self-rendered ad as an interstitial over an activity.
 */
public interface IInteractionAdRender {

    void render(Activity activity, NativeAd<?> nativeAd);
}
