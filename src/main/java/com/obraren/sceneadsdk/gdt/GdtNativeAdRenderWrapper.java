package com.obraren.sceneadsdk.gdt;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

/**
 * The render of a GDT self-rendered ad: the given render draws it and binds it to GDT.
 */
public class GdtNativeAdRenderWrapper implements INativeAdRender {

    private final INativeAdRender render;

    public GdtNativeAdRenderWrapper(INativeAdRender render) {
        this.render = render;
    }

    @Override
    public void render(ViewGroup container, NativeAd<?> nativeAd) {
        render.render(container, nativeAd);
    }
}
