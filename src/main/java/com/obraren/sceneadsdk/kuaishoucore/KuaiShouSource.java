package com.obraren.sceneadsdk.kuaishoucore;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import sdk.text.codec.LogStringHelper;

/**
 * Kuaishou as the SDK holds it: its key, and the Kuaishou SDK set up with the app's Kuaishou id.
 */
public class KuaiShouSource extends AdSource {

    @Override
    public String getSourceType() {
        return LogStringHelper.getString("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        ready = KsAdSDK.init(context, params == null ? null : params.getKuaiShouAppId());
    }
}
