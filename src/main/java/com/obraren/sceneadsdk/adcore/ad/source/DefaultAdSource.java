package com.obraren.sceneadsdk.adcore.ad.source;

import base.strings.helper.LogStringHelper;

/**
 * The source of the default config, which maps to no network.
 */
public class DefaultAdSource extends AdSource {

    @Override
    public String getSourceType() {
        return LogStringHelper.decode("");
    }
}
