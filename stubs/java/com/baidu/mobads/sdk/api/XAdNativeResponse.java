// Stand-in for the Baidu ad SDK's native ad with video material.
package com.baidu.mobads.sdk.api;

public class XAdNativeResponse extends NativeResponse {

    public XAdNativeResponse(String adPlaceId, int styleType, int adActionType, BaiduNativeManager.FeedAdListener feedListener) {
        super(adPlaceId, styleType, adActionType, feedListener);
    }

    /** The video material counts as downloaded at once. */
    public void preloadVideoMaterial() {
        feedListener.onVideoDownloadSuccess();
    }
}
