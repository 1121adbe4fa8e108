package com.obraren.sceneadsdk;

/** What becomes of a download, each call naming it by its url. */
public interface DownloadCallback {

    void onDownloadStart(String url);

    void onDownloadProgress(String url, int progress, long downloadSize);

    void onDownloadPaused(String url);

    void onDownloadCompleted(String url);

    void onDownloadFailed(String url);
}
