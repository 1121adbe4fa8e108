package com.obraren.sceneadsdk.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * Destroys a shown ad once its view leaves the screen: taken out of its container, or the screen closed.
 */
public final class AdViewRemoveHandle {

    private AdViewRemoveHandle() {
    }

    public static void regAdView(ViewGroup container, View adView, Runnable destroy) {
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                destroy.run();
            }
        });
    }
}
