/*
 * Drives each GDT ad type through AdWorker. setUp registers a GDTSource under the empty platform
 * key, and every config item names that same key. Each test saves a position config, loads and
 * shows it, then acts on the ad that the GDT manager last showed. It then compares the listener's
 * callbacks, in order, against the expected list. The last test settles bids twice: first locally,
 * through prices set with setECPM and the manager's notices, then through a server answer that
 * carries win and loss URLs.
 */
package com.obraren.sceneadsdk.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdManager;
import com.qq.e.comm.managers.GDTAdSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/** Each GDT loader as AdWorker gets it from the position's config, over the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GdtLoadersTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Names of the listener callbacks in arrival order. JUnit makes a new instance for each test,
     * so the list starts empty, and a loop that repeats inside one test clears it itself.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * A singleton shared by every test. setUp clears its notices so that the bid test counts only
     * its own.
     */
    private final GDTAdManager sdk = GDTAdSdk.getGDTAdManger();
    private Activity activity;
    private ViewGroup container;

    /**
     * Records each callback by name so that a whole sequence can be compared with one
     * assertEquals.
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
        public void onVideoFinish() {
            heard.add("video");
        }

        @Override
        public void onStimulateSuccess() {
            heard.add("reward");
        }

        @Override
        public void onRewardFinish() {
            heard.add("reward finish");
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

    /** While keys are hidden SourceManager holds one network under "": here GDT's. */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws ReflectiveOperationException {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().gdtAppId("app-1").debug(true).build(), null);
        // Reflection reaches SourceManager's private adSources map. GDTSource is stored under "",
        // the same platform string that item() sets, so AdWorker picks GDT for every item.
        Field sources = SourceManager.class.getDeclaredField("adSources");
        sources.setAccessible(true);
        ((Map<String, AdSource>) sources.get(SourceManager.getInstance())).put("", new GDTSource());
        // setup() takes the activity through create, start and resume, so android.R.id.content
        // exists and can serve as the banner container.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = activity.findViewById(android.R.id.content);
        sdk.notices().clear();
    }

    /**
     * One config item with platform "", the given ad type, the code id as its ad id, and a
     * property. Property is 0 for the waterfall items here and 5 for the bid items in the last
     * test.
     */
    private static PositionConfigBean.PositionConfigItem item(int adType, String codeId, int property) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform("");
        item.setAdType(adType);
        item.setAdId(codeId);
        item.setProperty(property);
        return item;
    }

    /**
     * Always saves under the one position name "position", so each call replaces the previous
     * config. Load and show run back to back on one worker, and the tests read heard right after
     * this returns.
     */
    private void loadAndShow(List<PositionConfigBean.PositionConfigItem> bids, PositionConfigBean.PositionConfigItem... waterfall) {
        PositionConfigBean config = new PositionConfigBean();
        config.setBidConfigs(new ArrayList<>(bids));
        config.setAdConfig(new ArrayList<>(Arrays.asList(waterfall)));
        AdConfigCache.savePositionConfig("position", config);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdWorker worker = new AdWorker(activity, "position", params, listener);
        worker.load();
        worker.show(activity);
    }

    @SuppressWarnings("unchecked")
    private <T> T show(int adType) {
        loadAndShow(new ArrayList<>(), item(adType, "code-" + adType, 0));
        return (T) sdk.getShownAd();
    }

    @Test
    public void bannerView() {
        // Ad type 10 gives a UnifiedBannerView. Its close is what produces "closed".
        UnifiedBannerView banner = show(10);
        banner.performClick();
        banner.close();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), heard);
    }

    @Test
    public void templateBanner() {
        // Ad type 5 gives a template banner, a NativeExpressADView, with the same four callbacks
        // as type 10.
        NativeExpressADView banner = show(5);
        banner.performClick();
        banner.close();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), heard);
    }

    /** A feed drawn into the container: the core's render has no close, so it is never closed. */
    @Test
    public void feed() {
        // Ad type 3 is drawn into the container, and the click goes to the first child drawn
        // there.
        show(3);
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), heard);
    }

    @Test
    public void feedAsInterstitial() {
        // Ad type 9 shows in a Dialog. Its view's last child acts as the close button. The main
        // looper is idled so that anything posted there runs before "closed" is checked.
        show(9);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup ad = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ad.performClick();
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), heard);
    }

    @Test
    public void rewardVideo() {
        // One completeVideo produces both "video" and "reward finish". "reward" comes from
        // reward(), before them.
        RewardVideoAD ad = show(6);
        ad.click();
        ad.reward();
        ad.completeVideo();
        ad.close();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "reward", "video", "reward finish", "closed"), heard);
    }

    @Test
    public void splash() {
        // The splash view is the container's newest child. tick(500) produces "video", and a
        // splash never reports "reward finish".
        SplashAD ad = show(8);
        container.getChildAt(container.getChildCount() - 1).performClick();
        ad.tick(500);
        ad.close();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "video", "closed"), heard);
    }

    @Test
    public void fullScreenInterstitialAndVideo() {
        // Types 11 and 12 both give a UnifiedInterstitialAD and the same callback sequence, so one
        // loop covers both.
        for (int adType : new int[]{11, 12}) {
            heard.clear();
            UnifiedInterstitialAD ad = show(adType);
            ad.click();
            ad.completeVideo();
            ad.close();
            assertEquals(Arrays.asList("loaded", "shown", "clicked", "video", "reward finish", "closed"), heard);
        }
    }

    @Test
    public void failedLoadIsReportedAndTheNextLoads() {
        // The first item's empty code id fails and is only logged, with "ad_error" and "no code
        // id". The listener never hears "failed", because the next item loads.
        loadAndShow(new ArrayList<>(), item(10, "", 0), item(10, "next", 0));
        assertEquals(Arrays.asList("loaded", "shown"), heard);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("ad_error") && log.msg.contains("no code id")));
    }

    @Test
    public void bidsAreSettledThroughTheSdkOrTheServer() throws Exception {
        SdkServer server = StandIn.start(dir.getRoot());
        // One default StrategyConfig. s2sMode is changed later, for the second round only.
        GlobalConfigBean global = new GlobalConfigBean();
        global.configs = Collections.singletonList(new GlobalConfigBean.StrategyConfig());
        // Prices per code id: bid-5 at 500 and bid-2 at 200. Both items are property-5 bid configs
        // with no waterfall, so the higher price wins.
        sdk.setECPM("bid-5", 500);
        sdk.setECPM("bid-2", 200);
        loadAndShow(Arrays.asList(item(6, "bid-2", 5), item(6, "bid-5", 5)));
        // the winner pays the loser's 2 yuan, the loser hears the winner's 5, in fen
        assertEquals(Arrays.asList("loss bid-2 500 1 ", "win bid-5 200"), sdk.notices());

        String win = server.url() + "/win";
        // The server bid is priced "300" and names the server's own /win and /loss paths, so the
        // notices come back as recorded requests.
        server.answer("{\"code\":0,\"data\":{\"token\":\"t\",\"bidGroups\":[{\"bids\":[{\"price\":\"300\","
                + "\"winNoticeUrl\":\"" + win + "\",\"lossNoticeUrl\":\"" + server.url() + "/loss\"}]}]}}");
        global.s2sMode = 1;
        // the show counts are saved in the background under the same hidden key: let them land first
        CountDownLatch saved = new CountDownLatch(1);
        // The latch opens only once BackgroundExecutor has run this task.
        BackgroundExecutor.execute(saved::countDown);
        saved.await();
        AdConfigCache.saveGlobalConfig(global);
        // a loser at 0 makes the win price 0, the one value that the hidden placeholder takes without spoiling the url
        loadAndShow(Arrays.asList(item(6, "s2s", 5), item(6, "no-price", 0)));
        // Waits for the win URL to be called, which shows that the server-side round settled.
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.optString("path").equals("/win")));
        // The buyer id that the GDT manager reports must appear in some recorded request.
        assertTrue(server.requests().toString().contains(sdk.getBuyerId(null)));
        // notices still holds the two entries from the first round, so the server round must add
        // none there.
        assertEquals(2, sdk.notices().size());
        server.close();
    }
}
