// Stand-in for the Baidu ad SDK's native (feed) ad manager.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Serves one ad a load: a video ad (style 37) when made to cache video, else an image ad that opens a page.
 */
public class BaiduNativeManager {

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private final String adPlaceId;
    private final boolean cacheVideo;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this(context, adPlaceId, false);
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo) {
        this.adPlaceId = adPlaceId;
        this.cacheVideo = cacheVideo;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        if (adPlaceId == null || adPlaceId.isEmpty()) {
            listener.onNativeFail(-1, "no ad for an empty code id");
            return;
        }
        listener.onNativeLoad(Collections.singletonList(
                new XAdNativeResponse(adPlaceId, cacheVideo ? 37 : 0, 1, listener)));
    }
}
