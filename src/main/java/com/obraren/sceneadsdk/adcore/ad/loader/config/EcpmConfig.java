package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;

/**
 * The ecpm filter of the cache pools, from the saved ad config.
 */
public final class EcpmConfig {

    private EcpmConfig() {
    }

    public static boolean isEcpmFilterEnabled() {
        AdConfigBean config = AdConfigCache.getAdConfig();
        return config != null && config.ecpmFilterEnabled;
    }

    public static Double getValidEcpm() {
        AdConfigBean config = AdConfigCache.getAdConfig();
        return config == null ? null : config.validEcpm;
    }
}
