package com.obraren.sceneadsdk.toutiao;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * The download listener of the loader's Pangle ads: the SDK hands it no event the project uses.
 */
public class AdDownloadListener implements TTAppDownloadListener {

    public AdDownloadListener(AdLoader loader) {
    }
}
