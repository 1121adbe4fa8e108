package com.obraren.sceneadsdk.support.functions.launch;

public interface UrlCallback {
    void onResult(boolean canLaunch, String url);
}
