package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;

/** The result of HudongAdLoader.loadAd, on the main thread. */
public interface AdLoadCallback {

    void onAdLoaded(HdAdData adData);

    void onFail(String msg);
}
