package com.obraren.sceneadsdk.gdtcore;

import android.content.Context;

import text.decode.helper.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The GDT network: its key, and the app's GDT id, which server-to-server bids name.
 */
public class GDTSource extends AdSource {

    private String appId;

    @Override
    public String getSourceType() {
        return LogStringHelper.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        appId = params == null ? null : params.getGdtAppId();
        super.init(context, params);
    }

    public String getAppId() {
        return appId;
    }
}
