/*
 * Loads and shows each Kuaishou ad type through AdWorker. setUp maps the platform key "" to a
 * KuaiShouSource, and every item uses that key. loadAndShow saves a one-position config, loads it,
 * shows it, and returns the ad that the Kuaishou load manager made last. Each test then fires that
 * ad's events and compares the listener's callbacks, in order. The bidding test captures
 * AdWorker's winning loader instead of showing anything.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each Kuaishou ad type as AdWorker loads and shows it, driven through the Kuaishou SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KuaishouLoadersTest {

    /**
     * Callback names in arrival order, new and empty for each test instance.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    /**
     * Beyond the GDT set, it also records show failures and skipped videos.
     */
    private final AdListenerAdapter listener = new AdListenerAdapter(null, null) {
        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdShowed() {
            heard.add("shown");
        }

        @Override
        public void onAdShowFailed() {
            heard.add("show failed");
        }

        @Override
        public void onAdClicked() {
            heard.add("clicked");
        }

        @Override
        public void onAdClosed() {
            heard.add("closed");
        }

        @Override
        public void onVideoFinish() {
            heard.add("video finish");
        }

        @Override
        public void onSkippedVideo() {
            heard.add("skipped");
        }

        @Override
        public void onRewardFinish() {
            heard.add("reward finish");
        }

        @Override
        public void onStimulateSuccess() {
            heard.add("reward");
        }

        @Override
        public void onAdFailed(ErrorInfo errorInfo) {
            heard.add("failed");
        }
    };

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws ReflectiveOperationException {
        // Only a Kuaishou app id is given, and debug is left off.
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().kuaiShouAppId("1").build(), null);
        // while keys are hidden every network's key is "": the position configs' "" is made Kuaishou's here
        Field sources = SourceManager.class.getDeclaredField("adSources");
        sources.setAccessible(true);
        ((Map<String, AdSource>) sources.get(SourceManager.getInstance())).put("", new KuaiShouSource());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh FrameLayout as the content view, so child 0 is always the first ad view drawn
        // into it.
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Sets the waterfall order through priorityS; the bid test sets property separately.
     */
    private static PositionConfigBean.PositionConfigItem item(int adType, String adId, int priority) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform("");
        item.setAdType(adType);
        item.setAdId(adId);
        item.setPriorityS(priority);
        return item;
    }

    /** Loads and shows the position's items through AdWorker; gives the stand-in's last ad. */
    @SuppressWarnings("unchecked")
    private <T> T loadAndShow(PositionConfigBean.PositionConfigItem... items) {
        PositionConfigBean config = new PositionConfigBean();
        config.setBidConfigs(new ArrayList<>());
        config.setAdConfig(new ArrayList<>(Arrays.asList(items)));
        // The position name comes from the first item's type: item(7, ...) saves under "ks7". A
        // second load of the same type replaces that config.
        String position = "ks" + items[0].getAdType();
        AdConfigCache.savePositionConfig(position, config);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        // The worker is built on the application context, but show is given the activity.
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), position, params, listener);
        worker.load();
        worker.show(activity);
        return (T) KsAdSDK.getLoadManager().getLastAd();
    }

    @Test
    public void rewardVideo() {
        // Type 1 is a reward video. skip and finishVideo come before reward, and "reward finish"
        // follows the reward.
        KsRewardVideoAd ad = loadAndShow(item(1, "101", 1));
        ad.click();
        ad.skip();
        ad.finishVideo();
        ad.reward();
        ad.close();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "skipped", "video finish", "reward", "reward finish", "closed"), heard);
    }

    @Test
    public void fullScreenVideoOfBothTypes() {
        // Types 2 and 10 both give a KsFullScreenVideoAd. They report "reward finish" without ever
        // reporting "reward".
        for (int adType : new int[]{2, 10}) {
            heard.clear();
            KsFullScreenVideoAd ad = loadAndShow(item(adType, "102", 1));
            ad.click();
            ad.skip();
            ad.finishVideo();
            ad.close();

            assertEquals(Arrays.asList("loaded", "shown", "clicked", "skipped", "video finish", "reward finish", "closed"), heard);
        }
    }

    @Test
    public void nativeAdDrawnIntoTheContainer() {
        // Type 3 draws a native view into the container and has no ad object to drive, so the
        // click goes to that view.
        loadAndShow(item(3, "103", 1));
        container.getChildAt(0).performClick();

        assertEquals(Arrays.asList("loaded", "shown", "clicked"), heard);
    }

    @Test
    public void feed() {
        KsFeedAd ad = loadAndShow(item(4, "104", 1));
        ad.click();
        // A dislike reports "closed", yet the feed view stays in the container, which still has
        // one child.
        ad.dislike();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), heard);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void draw() {
        KsDrawAd ad = loadAndShow(item(5, "105", 1));
        ad.click();

        assertEquals(Arrays.asList("loaded", "shown", "clicked"), heard);
    }

    @Test
    public void splash() {
        // skip closes the splash. A second splash that fails to render after being shown reports
        // "show failed", not "failed".
        KsSplashScreenAd ad = loadAndShow(item(7, "107", 1));
        ad.click();
        ad.skip();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), heard);
        heard.clear();
        KsSplashScreenAd failing = loadAndShow(item(7, "108", 1));
        failing.failToShow(1, "render");
        assertEquals(Arrays.asList("loaded", "shown", "show failed"), heard);
    }

    @Test
    public void interstitial() {
        KsInterstitialAd ad = loadAndShow(item(9, "109", 1));
        ad.click();
        ad.skip();
        ad.close();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "skipped", "closed"), heard);
    }

    /** A position that the network prices (CPM, property 5) bids at the ad's own price, not the config's. */
    @Test
    public void eachAdTypeBidsAtTheAdsOwnPrice() {
        // The ad's own prices, keyed by numeric code id: 301 at 500 and 302 at 100. The winner's
        // ecpm of 5.0 shows that 500 is divided by 100.
        KsLoadManager.ECPM.put(301L, 500);
        KsLoadManager.ECPM.put(302L, 100);
        for (int adType : new int[]{2, 3, 4, 5, 7, 9}) {
            PositionConfigBean.PositionConfigItem dear = item(adType, "301", 1);
            PositionConfigBean.PositionConfigItem cheap = item(adType, "302", 1);
            dear.setProperty(5);
            // The config prices are reversed, 1.0 for the dear item and 3.0 for the cheap one. A
            // winner chosen by config price would be 302.
            dear.setThirdEcpm(1.0);
            cheap.setProperty(5);
            cheap.setThirdEcpm(3.0);
            PositionConfigBean config = new PositionConfigBean();
            // The cheap item is listed first, so list order cannot decide the winner either.
            config.setBidConfigs(new ArrayList<>(Arrays.asList(cheap, dear)));
            config.setAdConfig(new ArrayList<>());
            AdConfigCache.savePositionConfig("bid" + adType, config);
            AdLoader[] won = new AdLoader[1];
            // onStratifyResult is overridden only to capture the winning loader. won[0] is read
            // right after load returns.
            new AdWorker(RuntimeEnvironment.getApplication(), "bid" + adType, new AdWorkerParams(), listener) {
                @Override
                public void onStratifyResult(AdLoader winner) {
                    won[0] = winner;
                }
            }.load();

            // The ad type goes into the message, so a failure names the type that failed.
            assertEquals("ad type " + adType, "301", won[0].getPositionId());
            assertEquals(5.0, won[0].getEcpm(), 0);
        }
    }

    @Test
    public void anInvalidCodeIdFailsAndTheNextLoaderLoads() {
        // The first item has an empty id and fails. The second item, at priority 2, loads, and its
        // draw ad is the one returned.
        KsDrawAd ad = loadAndShow(item(5, "", 1), item(5, "205", 2));
        ad.click();

        assertEquals(Arrays.asList("loaded", "shown", "clicked"), heard);
        // Shows that the second loader's view was added under the activity's window.
        assertTrue(container.getChildAt(0).isAttachedToWindow());
    }
}
