/*
 * Every test saves a position config into AdConfigCache, builds an AdWorker for it, loads and
 * shows it, and records through a proxy listener the names of the IAdListener2 callbacks in firing
 * order. setUp rebuilds SourceManager by reflection with a BaiduSource registered, then empties
 * StandInAd's ad list and eCPM table, so no test sees another test's ads. Most tests then act on
 * the latest StandInAd or on the view placed in the container and compare the heard names. The bid
 * test instead reads the prices each ad was told.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.StandInAd;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.baidu.ad.BaiduNativeAd;
import com.obraren.sceneadsdk.baidu.ad.BaiduVideoNativeAd;
import com.obraren.sceneadsdk.baidu.ad.BaiduXNativeAd;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.baiducore.R;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import text.codec.util.LogStringHelper;

/**
 * Each Baidu ad type as the SDK loads it: an AdWorker over a position whose config names Baidu, over the stand-in SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduLoadersTest {

    /**
     * The shared opening of every successful flow here; tests extend it with their video, reward
     * or close callbacks.
     */
    private static final List<String> LOADED_SHOWN_CLICKED = asList("onAdLoaded", "onAdShowed", "onAdClicked");

    private final List<String> heard = new ArrayList<>();
    /**
     * Every listener method appends only its name and returns null, so heard keeps just the order
     * of callbacks, not their arguments.
     */
    private final IAdListener2 listener = (IAdListener2) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{IAdListener2.class}, (proxy, method, args) -> {
                heard.add(method.getName());
                return null;
            });
    private Activity activity;
    private ViewGroup container;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Nulling the singleton field makes the next getInstance build a fresh manager, which the
        // source map below is then read from.
        Field instance = SourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().build(), null);
        // every network's key is "" while strings are hidden: the position's platform "" is Baidu here
        Field sources = SourceManager.class.getDeclaredField("adSources");
        sources.setAccessible(true);
        ((Map<String, Object>) sources.get(SourceManager.getInstance())).put("", new BaiduSource());
        StandInAd.ADS.clear();
        StandInAd.ECPM.clear();
        // A fully set-up activity whose content view is the container, so splash and native ads
        // have a live view tree to draw into.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * One waterfall or bid entry for the given ad type and code id, with priority 1 and the
     * platform key registered in setUp.
     */
    private static PositionConfigBean.PositionConfigItem item(int adType, String codeId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform("");
        item.setAdType(adType);
        item.setAdId(codeId);
        item.setPriorityS(1);
        return item;
    }

    /**
     * Bids go into the bid configs and the waterfall into the ad config, each copied into a new
     * list. The worker is shown right after load, which is why the expected lists put onAdLoaded
     * before onAdShowed.
     */
    private AdWorker loadAndShow(List<PositionConfigBean.PositionConfigItem> bids,
                                 List<PositionConfigBean.PositionConfigItem> waterfall) {
        PositionConfigBean config = new PositionConfigBean();
        config.setBidConfigs(new ArrayList<>(bids));
        config.setAdConfig(new ArrayList<>(waterfall));
        // Saved under the same position id the AdWorker is built with, so load finds this config.
        AdConfigCache.savePositionConfig("position", config);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdWorker worker = new AdWorker(activity, "position", params, listener);
        worker.load();
        worker.show(activity);
        return worker;
    }

    /**
     * A single waterfall entry with the code id "code" and no bids.
     */
    private void loadAndShow(int adType) {
        loadAndShow(new ArrayList<>(), asList(item(adType, "code")));
    }

    /** the user clicks the video the stand-in shows, plays it to the end and closes it */
    private void watchVideo(int adType, String... heardAfterVideo) {
        loadAndShow(adType);
        StandInAd ad = StandInAd.latest();
        // Click, then play to the end, then close: the expected list follows that order, with
        // onVideoFinish and any reward callbacks between onAdClicked and onAdClosed.
        ad.click();
        ((FullScreenVideoAd) ad).complete();
        ad.close();
        List<String> expected = new ArrayList<>(LOADED_SHOWN_CLICKED);
        expected.add("onVideoFinish");
        expected.addAll(asList(heardAfterVideo));
        expected.add("onAdClosed");
        assertEquals(expected, heard);
    }

    @Test
    public void rewardVideoAdGrantsTheReward() {
        // Types 2 and 3 both add onRewardFinish and onStimulateSuccess after the video ends; type
        // 10 below adds nothing.
        watchVideo(2, "onRewardFinish", "onStimulateSuccess");
    }

    @Test
    public void rewardVideoLoaderGrantsTheReward() {
        watchVideo(3, "onRewardFinish", "onStimulateSuccess");
    }

    @Test
    public void fullScreenVideoPlays() {
        watchVideo(10);
    }

    @Test
    public void interstitialShowsAndCloses() {
        loadAndShow(8);
        StandInAd.latest().click();
        StandInAd.latest().close();
        assertEquals(asList("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed"), heard);
    }

    @Test
    public void splashShowsInTheContainerUntilDismissed() {
        loadAndShow(9);
        // The splash is the container's first child; after close the container must be empty
        // again.
        container.getChildAt(0).performClick();
        StandInAd.latest().close();
        assertEquals(asList("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed"), heard);
        assertEquals(0, container.getChildCount());
    }

    /** a self-rendered ad drawn into the container: its view registers the impression and takes the click */
    private void showNative(int adType) {
        loadAndShow(adType);
        // The click goes through the view the ad placed in the container, not through the
        // StandInAd.
        container.getChildAt(0).performClick();
    }

    @Test
    public void nativeLoaderShowsInTheContainer() {
        showNative(4);
        assertEquals(LOADED_SHOWN_CLICKED, heard);
    }

    @Test
    public void feedVideoAdShowsInTheContainer() {
        showNative(5);
        assertEquals(LOADED_SHOWN_CLICKED, heard);
    }

    @Test
    public void feedAdClosesWithTheLandingPage() {
        // Type 11 additionally reports onAdClosed when the ad is closed after the click.
        showNative(11);
        StandInAd.latest().close();
        assertEquals(asList("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed"), heard);
    }

    @Test
    public void nativeBannerShowsAVideoAd() {
        showNative(12);
        assertEquals(LOADED_SHOWN_CLICKED, heard);
    }

    @Test
    public void nativeFeedLoaderShowsInTheContainer() {
        showNative(13);
        assertEquals(LOADED_SHOWN_CLICKED, heard);
    }

    @Test
    public void nativeInteractionShowsOverTheActivityUntilDismissed() {
        loadAndShow(7);
        StandInAd.latest().click();
        // Dialog dismissal is delivered through a message on the main looper, so the looper is
        // idled before onAdClosed can be heard.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed"), heard);
    }

    @Test
    public void theDeprecatedBannerAndNativeTypesFail() {
        // Types 6 and 14 both fail, the listener hears onAdFailed once for the position, and the
        // show that follows reports onAdShowFailed.
        loadAndShow(new ArrayList<>(), asList(item(6, "code"), item(14, "code")));
        assertEquals(asList("onAdFailed", "onAdShowFailed"), heard);
    }

    @Test
    public void anEmptyCodeIdFailsAndTheNextLoaderLoads() {
        // The four entries with empty code ids fail without any failure reaching the listener. The
        // type-10 entry with "code" loads and shows, and StandInAd.ADS ends with 4 ads.
        loadAndShow(new ArrayList<>(), asList(item(2, ""), item(8, ""), item(9, ""), item(4, ""), item(10, "code")));
        assertEquals(asList("onAdLoaded", "onAdShowed"), heard);
        assertEquals(4, StandInAd.ADS.size());
    }

    @Test
    public void theWinnerOfABidReportsItsPriceAndTheLoserWhyItLost() {
        PositionConfigBean.PositionConfigItem low = item(3, "low");
        PositionConfigBean.PositionConfigItem high = item(3, "high");
        // Property 5 on both entries, with bids only and no waterfall, so the two eCPMs below
        // decide the winner: 300 beats 150.
        low.setProperty(5);
        high.setProperty(5);
        StandInAd.ECPM.put("low", "150");
        StandInAd.ECPM.put("high", "300");

        loadAndShow(asList(low, high), new ArrayList<>());

        // ADS holds ads in creation order: index 0 is low and index 1 is high, and the winner is
        // told its own eCPM of 300.
        assertEquals("300", StandInAd.ADS.get(1).bidWonAt);
        // the hidden label of a loss at a price the SDK gave
        assertEquals(LogStringHelper.decode("HwEF"), StandInAd.ADS.get(0).bidLostFor);
    }

    @Test
    public void wrappersShowTheLogoAndTheButtonTextAndPassShowAndClickOn() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getDrawable(R.mipmap.sceneadsdk_module_baidu_ad_logo));
        // Action type 2 must give the download button text and 1 the detail text. Three wrappers
        // for each of the two types make the six show-and-click pairs checked at the end.
        for (int actionType : new int[]{2, 1}) {
            XAdNativeResponse response = new XAdNativeResponse("code", 37, actionType, null);
            for (NativeAd<?> ad : asList(new BaiduNativeAd(response, listener),
                    new BaiduVideoNativeAd(app, response, listener), new BaiduXNativeAd(app, response, listener))) {
                assertEquals(R.mipmap.sceneadsdk_module_baidu_ad_logo, ad.getAdTag());
                assertEquals(app.getString(actionType == 2 ? R.string.baidu_ad_btn_ad_download
                        : R.string.baidu_ad_btn_ad_detail), ad.getBtnText());
                FrameLayout view = new FrameLayout(app);
                // registerView reports onAdShowed, and clicking the registered view reports
                // onAdClicked.
                ad.registerView(container, view);
                view.performClick();
            }
        }
        // The trailing space added to the join lets the whole sequence match "onAdShowed
        // onAdClicked " repeated 6 times.
        assertEquals("onAdShowed onAdClicked ".repeat(6), String.join(" ", heard) + " ");
    }
}
