package com.obraren.sceneadsdk.baiducore;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import text.codec.util.LogStringHelper;

/**
 * The Baidu network: its loaders come from BaiduAdLoaderFactory, which knows it by this key.
 */
public class BaiduSource extends AdSource {

    @Override
    public String getSourceType() {
        return LogStringHelper.decode("");
    }
}
