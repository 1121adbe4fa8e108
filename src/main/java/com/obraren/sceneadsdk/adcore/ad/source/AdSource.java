package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * An ad network as the SDK holds it: its key, and its own SDK's set-up. A network's source has a public no-arg constructor.
 */
public abstract class AdSource {

    protected boolean ready;
    protected boolean personalEnabled = true;

    /** the network's key, as position configs name it */
    public abstract String getSourceType();

    /** Sets up the network's SDK with the app's ids. */
    public void init(Context context, SceneAdParams params) {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /** Whether the network may show personalised ads. */
    public void personalEnable(boolean enable) {
        personalEnabled = enable;
    }
}
