package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Draws a self-rendered ad into a container.
 */
public interface INativeAdRender {

    void render(ViewGroup container, NativeAd<?> nativeAd);
}
