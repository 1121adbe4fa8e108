/*
 * Hands out one shared instance that reads the device's Android id through the content resolver of
 * the context AdCoreConfig holds.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.provider.Settings;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * The id the device is activated under: its Android id.
 */
public class ActivateIdProvider {

    private static final ActivateIdProvider INSTANCE = new ActivateIdProvider();

    public static ActivateIdProvider getInstance() {
        return INSTANCE;
    }

    public String getActivateId() {
        // Until the SDK has a context, this returns null, so callers must handle a missing id.
        if (AdCoreConfig.getContext() == null) {
            return null;
        }
        return Settings.Secure.getString(AdCoreConfig.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
