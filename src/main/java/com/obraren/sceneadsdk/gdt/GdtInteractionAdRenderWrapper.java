package com.obraren.sceneadsdk.gdt;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

/**
 * The interstitial render of a GDT self-rendered ad: the given render shows it and binds it to GDT.
 */
public class GdtInteractionAdRenderWrapper implements IInteractionAdRender {

    private final IInteractionAdRender render;

    public GdtInteractionAdRenderWrapper(IInteractionAdRender render) {
        this.render = render;
    }

    @Override
    public void render(Activity activity, NativeAd<?> nativeAd) {
        render.render(activity, nativeAd);
    }
}
