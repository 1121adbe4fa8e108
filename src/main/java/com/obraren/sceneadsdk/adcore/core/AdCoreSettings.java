package com.obraren.sceneadsdk.adcore.core;

/**
 * Switches of the ad core.
 */
public final class AdCoreSettings {

    private AdCoreSettings() {
    }

    public static boolean isDebug() {
        return AdCoreConfig.isDebug();
    }
}
