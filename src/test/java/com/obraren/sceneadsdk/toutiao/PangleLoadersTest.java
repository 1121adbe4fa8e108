/*
 * Drives each Pangle ad loader the way AdWorker picks it from a position item's ad type, over the
 * Pangle SDK classes the test runs against. setUp registers a CSJSource in SourceManager's private
 * adSources map through reflection, under the same platform key that item() gives every position
 * item. load saves a position config for the position, builds an AdWorker with a content
 * container, loads it and runs the main looper. assertHeard then shows the ad, replays a fixed
 * sequence of user acts on the last ad made and compares the listener's log in order. Other tests
 * cover the click-eye splash, falling back after a failed load, and bid win and loss notices.
 */
package com.obraren.sceneadsdk.toutiao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.bytedance.sdk.openadsdk.StandInAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.net.RequestQueueHolder;
import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.csjcore.CSJSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/** Each Pangle loader, as AdWorker creates it from a position item's ad type, over the stand-in Pangle SDK. */
@RunWith(RobolectricTestRunner.class)
public class PangleLoadersTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final List<String> heard = new ArrayList<>();
    private SdkServer server;
    private Activity activity;

    /**
     * Each callback appends a fixed label, so the exact order of calls can be compared as a list,
     * including calls that should not happen.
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
        public void onAdClicked() {
            heard.add("clicked");
        }

        @Override
        public void onSkippedVideo() {
            heard.add("skipped");
        }

        @Override
        public void onVideoFinish() {
            heard.add("video done");
        }

        @Override
        public void onStimulateSuccess() {
            heard.add("rewarded");
        }

        @Override
        public void onRewardFinish() {
            heard.add("reward done");
        }

        @Override
        public void onAdClosed() {
            heard.add("closed");
        }

        @Override
        public void onAdFailed(ErrorInfo errorInfo) {
            heard.add("failed");
        }
    };

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = StandIn.start(dir.getRoot());
        // while strings are hidden every network's key is "": here Pangle holds it
        Field sources = SourceManager.class.getDeclaredField("adSources");
        sources.setAccessible(true);
        ((Map<String, AdSource>) sources.get(SourceManager.getInstance())).put("", new CSJSource());
        // setup() takes the activity through create, start and resume, so it can hold content
        // views and show the ad.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * codeId becomes the item's ad id, and ecpm is set as its third-party eCPM, which the bid test
     * compares with the bid price.
     */
    private static PositionConfigBean.PositionConfigItem item(int adType, String codeId, double ecpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform("");
        item.setAdType(adType);
        item.setAdId(codeId);
        item.setThirdEcpm(ecpm);
        return item;
    }

    private AdWorker load(String position, List<PositionConfigBean.PositionConfigItem> bids,
                          List<PositionConfigBean.PositionConfigItem> waterfall) {
        PositionConfigBean config = new PositionConfigBean();
        // The lists are copied into new ArrayLists, so the config never holds the immutable lists
        // that the callers pass in.
        config.setBidConfigs(new ArrayList<>(bids));
        config.setAdConfig(new ArrayList<>(waterfall));
        // Saved under the same position name that the worker below is given.
        AdConfigCache.savePositionConfig(position, config);
        FrameLayout container = new FrameLayout(activity);
        // The container becomes the activity's content, so views put in it by banner and feed
        // loaders are attached to a window.
        activity.setContentView(container);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        params.setVideoTips("tip");
        params.setShouldShowTTSplashAnim(true);
        AdWorker worker = new AdWorker(activity, position, params, listener);
        worker.load();
        // Runs the main-thread work that was posted during load, so load callbacks have happened
        // before the worker is returned.
        shadowOf(getMainLooper()).idle();
        return worker;
    }

    /** Loads and shows the ad type's ad; the user clicks, skips, watches to the end, earns the reward and closes. */
    private void assertHeard(int adType, String... events) {
        // A single waterfall item with no bids, so the loader under test is the only one created.
        load("position", Collections.emptyList(), Collections.singletonList(item(adType, "code", 1))).show(activity);
        shadowOf(getMainLooper()).idle();
        StandInAd ad = StandInAd.last();
        ad.click();
        ad.skip();
        ad.finishVideo();
        ad.reward();
        ad.close();
        // Some ad types show in a dialog, and dismissing it runs their close path; types without a
        // dialog leave this null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        shadowOf(getMainLooper()).idle();
        // Comparing whole lists checks both the order of events and that acts a type ignores
        // produce no events.
        assertEquals(Arrays.asList(events), heard);
    }

    @Test
    public void interaction() {
        assertHeard(1, "loaded", "shown", "clicked", "closed");
    }

    @Test
    public void rewardVideo() {
        assertHeard(2, "loaded", "shown", "clicked", "skipped", "video done", "rewarded", "reward done", "closed");
    }

    @Test
    public void feed() {
        // A feed ad reports only load, show and click; the skip, finish, reward and close acts
        // produce no callbacks.
        assertHeard(4, "loaded", "shown", "clicked");
    }

    @Test
    public void fullScreenVideo() {
        assertHeard(5, "loaded", "shown", "clicked", "skipped", "video done", "reward done", "closed");
    }

    @Test
    public void nativeInteraction() {
        assertHeard(6, "loaded", "shown", "clicked", "closed");
    }

    @Test
    public void splash() {
        // For a splash ad, the video finish is heard after the close.
        assertHeard(7, "loaded", "shown", "clicked", "closed", "video done");
    }

    @Test
    public void anEndedSplashShrinksIntoAClickEyeUntilItIsClosed() {
        PositionConfigBean.PositionConfigItem splash = item(7, "code", 1);
        splash.setUseIcon(true);
        // setUseIcon(true) makes the splash, once skipped, move into a small view added on top of
        // the activity's content.
        load("splash", Collections.emptyList(), Collections.singletonList(splash)).show(activity);
        StandInAd ad = StandInAd.last();
        ad.skip();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // After the skip, content holds a second child whose first child is the splash view
        // itself.
        assertSame(((TTSplashAd) ad).getSplashView(), ((ViewGroup) content.getChildAt(1)).getChildAt(0));

        // One second of main-looper time lets posted steps finish before the close.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ad.close();
        // Closing removes the added view, leaving only the container set by load.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void drawFeed() {
        assertHeard(8, "loaded", "shown", "clicked");
    }

    @Test
    public void expressInteraction() {
        assertHeard(12, "loaded", "shown", "clicked", "closed");
    }

    @Test
    public void interactionVideo() {
        assertHeard(15, "loaded", "shown", "clicked", "skipped", "video done", "reward done", "closed");
    }

    @Test
    public void expressFeed() {
        assertHeard(16, "loaded", "shown", "clicked", "closed");
    }

    @Test
    public void fullScreenVideoAsRewardVideo() {
        assertHeard(17, "loaded", "shown", "clicked", "skipped", "video done", "reward done", "closed");
    }

    @Test
    public void expressBanner() {
        assertHeard(20, "loaded", "shown", "clicked", "closed");
    }

    @Test
    public void nativeBanner() {
        assertHeard(21, "loaded", "shown", "clicked");
    }

    @Test
    public void fullScreenVideoAd() {
        assertHeard(23, "loaded", "shown", "clicked", "skipped", "video done", "reward done", "closed");
    }

    @Test
    public void aFailedLoadIsReportedAndTheNextLoaderLoads() {
        // The first item's empty code id makes its load fail; that failure is sent to the server
        // with a "no code id" message, and the second item then loads, so the listener hears one
        // "loaded" and no "failed".
        load("failing", Collections.emptyList(), Arrays.asList(item(1, "", 2), item(1, "code", 1)));
        StandIn.await(() -> server.requests().toString().contains("no code id"));
        assertEquals(Collections.singletonList("loaded"), heard);
    }

    @Test
    public void aWonBidSendsTheWinUrlsAndALostOneTheLossUrlsWithTheWinnersPrice() throws Exception {
        String win = server.url() + "/win";
        String loss = server.url() + "/loss";
        // Every request gets this bid answer: price "7" plus one win URL and one loss URL on the
        // same server.
        server.answer(new JSONObject().put("code", 0).put("data", new JSONObject().put("token", "t").put("price", "7")
                .put("winUrls", new JSONArray().put(win)).put("lossUrls", new JSONArray().put(loss))).toString());
        List<String> urls = new CopyOnWriteArrayList<>();
        // Records the URL of each Volley request the shared queue finishes, including win and loss
        // notices.
        RequestQueue.RequestFinishedListener<Object> record = request -> urls.add(request.getUrl());
        RequestQueue queue = RequestQueueHolder.getRequestQueue(activity);
        queue.addRequestFinishedListener(record);
        try {
            // The bid's price of 7 beats the waterfall item's eCPM of 5, so the bid wins and its
            // win URL is requested.
            load("won", Collections.singletonList(item(2, "bid", 0)), Collections.singletonList(item(2, "other", 5)));
            StandIn.await(() -> urls.contains(win));

            // Here the waterfall item's eCPM of 9 beats the bid's 7, so the bid loses and its loss
            // URL is sent.
            load("lost", Collections.singletonList(item(2, "bid", 0)), Collections.singletonList(item(2, "other", 9)));
            // the winner's 9 yuan in fen goes where the price's placeholder is; hidden, it is "", so between every character
            String lossNotice = loss.replace("", "900");
            StandIn.await(() -> urls.contains(lossNotice));
            // The loss URL is never requested unfilled; only the form with the winner's price is
            // sent.
            assertFalse(urls.contains(loss));
        } finally {
            // The queue comes from RequestQueueHolder and outlives this test, so the listener is
            // removed even when an await fails.
            queue.removeRequestFinishedListener(record);
        }
    }
}
