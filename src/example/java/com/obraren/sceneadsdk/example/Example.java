package com.obraren.sceneadsdk.example;

import android.app.Activity;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.bytedance.sdk.openadsdk.StandInAd;

import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.Robolectric;

/** The host app's part: open a screen; set the SDK up and show an ad on it. */
public class Example {

    public static Activity openScreen(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("opened " + screen.getSimpleName() + ", showing " + content.getChildAt(0).getTag());
        return activity;
    }

    /**
     * Sets the SDK up for Pangle, saves the config of a position, then loads and shows its reward video, which the
     * user watches to the end and closes (the stand-in Pangle SDK plays the user).
     * While strings are hidden every network key is "": SourceManager keeps under it the source set up last, and
     * the SDK's own inner source comes after Pangle's id. An id in vivo's place, which comes later, gives the key
     * back to the first network built in, Pangle (see README).
     */
    public static void showAd(Activity activity) {
        AdCoreConfig.init(activity.getApplication(), SceneAdParams.builder().csjAppId("example-app-id")
                .vivoAppId("example-app-id").build(), activity.getClass());

        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform("");
        item.setAdId("example-code-id");
        item.setAdType(2);
        item.setThirdEcpm(3.0);
        PositionConfigBean config = new PositionConfigBean();
        config.setAdConfig(new ArrayList<>(Collections.singletonList(item)));
        AdConfigCache.savePositionConfig("example-position", config);

        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(activity.findViewById(android.R.id.content));
        AdWorker worker = new AdWorker(activity, "example-position", params, new AdListenerAdapter(null, null) {
            @Override
            public void onAdLoaded() {
                System.out.println("ad loaded");
            }

            @Override
            public void onAdShowed() {
                System.out.println("ad shown");
            }

            @Override
            public void onRewardFinish() {
                System.out.println("reward earned");
            }

            @Override
            public void onAdClosed() {
                System.out.println("ad closed");
            }

            @Override
            public void onAdFailed(ErrorInfo errorInfo) {
                System.out.println("ad load failed (" + errorInfo.getErrorCode() + "): no network loader could load it");
            }

            @Override
            public void onAdShowFailed(ErrorInfo errorInfo) {
                System.out.println("ad not shown (" + errorInfo.getErrorCode() + "): nothing was loaded");
            }
        });
        worker.load();
        worker.show(activity);
        if (StandInAd.last() != null) {
            StandInAd.last().finishVideo();
            StandInAd.last().close();
        }
    }
}
