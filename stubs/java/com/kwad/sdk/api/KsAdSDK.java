/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: its entry point. */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static KsLoadManager loadManager;

    /** Sets the SDK up for the app id; without an id it stays unset. */
    public static boolean init(Context context, String appId) {
        if (appId != null && !appId.isEmpty()) {
            loadManager = new KsLoadManager();
        }
        return loadManager != null;
    }

    /** The load manager, or null while the SDK is not set up. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
