/*
 * A source whose type key is a fixed decoded string; it adds nothing else to AdSource.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import base.strings.helper.LogStringHelper;

/**
 * The SDK's own built-in source.
 */
public class InnerAdSource extends AdSource {

    @Override
    public String getSourceType() {
        return LogStringHelper.decode("");
    }
}
