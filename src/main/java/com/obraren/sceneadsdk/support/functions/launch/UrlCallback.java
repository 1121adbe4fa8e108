package com.obraren.sceneadsdk.support.functions.launch;

/** Hears whether a launch url was found, and which. */
public interface UrlCallback {

    void onResult(boolean canLaunch, String url);
}
