/*
 * Drives ad loading end to end on Robolectric against TestNetwork, whose loaders load at their
 * item's ecpm, take a server price of 7 for ids starting "s2s" and fail for ids starting "fail".
 * Each test saves a position config into AdConfigCache, builds an AdWorker whose listener records
 * callbacks in heard, loads and shows it, then checks the recorded TestLoaders and the callback
 * order. TestNetwork.setUp runs before every test, resetting the SDK and clearing LOADERS, so
 * lookups by ad id only see the current test's loaders.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static com.obraren.sceneadsdk.adcore.ad.loader.TestNetwork.item;
import static com.obraren.sceneadsdk.adcore.ad.loader.TestNetwork.loader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.BaseCachePool;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.DefaultAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.adsourceconfig.AdSourceConfigManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingTest {

    /**
     * JUnit builds a fresh test object for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Failures carry the error code so a test can match it against AdWorker.ERROR_NO_AD.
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
        public void onAdClosed() {
            heard.add("closed");
        }

        @Override
        public void onAdFailed(ErrorInfo errorInfo) {
            heard.add("failed " + errorInfo.getErrorCode());
        }
    };

    @Before
    public void setUp() throws Exception {
        TestNetwork.setUp();
    }

    private AdWorker loadAndShow(String position, List<PositionConfigBean.PositionConfigItem> bids,
                                 List<PositionConfigBean.PositionConfigItem> waterfall, int ecpmLimit) {
        return loadAndShow(position, bids, waterfall, ecpmLimit, false);
    }

    private AdWorker loadAndShow(String position, List<PositionConfigBean.PositionConfigItem> bids,
                                 List<PositionConfigBean.PositionConfigItem> waterfall, int ecpmLimit, boolean preload) {
        // Order matters here: the config is saved before the worker is built, and preload runs
        // before load so that load can take the preloaded loader from the cache. TestLoader.doShow
        // fires "shown" then "closed" directly, so both are recorded by the time this returns.
        savePosition(position, bids, waterfall, ecpmLimit);
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), position, null, listener);
        if (preload) {
            worker.preload();
        }
        worker.load();
        worker.show(Robolectric.buildActivity(Activity.class).setup().get());
        return worker;
    }

    private static void savePosition(String position, List<PositionConfigBean.PositionConfigItem> bids,
                                     List<PositionConfigBean.PositionConfigItem> waterfall, int ecpmLimit) {
        PositionConfigBean config = new PositionConfigBean();
        // Copied so the config holds resizable lists of its own rather than the fixed-size or
        // immutable lists that callers pass.
        config.setBidConfigs(new ArrayList<>(bids));
        config.setAdConfig(new ArrayList<>(waterfall));
        config.setEcpmLimit(ecpmLimit);
        AdConfigCache.savePositionConfig(position, config);
    }

    @Test
    public void sourceManagerHoldsTheBuiltInNetworkAndAPlaceholderForAServerSentOneItLacks() {
        SourceManager sources = SourceManager.getInstance();
        // setUp registered TestSource ahead of the built-in networks, so the source type ""
        // resolves to it.
        assertTrue(sources.getAdSource("") instanceof TestNetwork.TestSource);
        assertTrue("preloaded", sources.getAdSource("").isReady());

        // the server's ids as AdConfigCache.saveAdSourceIds keeps them once decrypted (its keys are hidden: "")
        MMKVUtils.mmkvWithID("").encode("", "[{\"platform\":\"late\",\"appId\":\"9\"}]");
        AdSourceConfigManager.reset();
        sources.checkDynamicIds();
        // No registered source reports "late", so a PlaceholderAdSource fills that platform until
        // LateSource is registered below.
        assertTrue(sources.getAdSource("late") instanceof PlaceholderAdSource);

        // a plugin brings the network: its source takes the placeholder's place, by the server's ids
        AdComponentLoaderFactory.register(LateSource.class, TestNetwork.TestLoader::new);
        sources.reInitSourceAfterPluginLoaded(Collections.singletonList("late"));
        assertTrue(sources.getAdSource("late") instanceof LateSource);

        // personalEnable reaches the TestSource, whose personalEnabled field is what personal()
        // reads.
        sources.personalEnable(false);
        assertFalse(((TestNetwork.TestSource) sources.getAdSource("")).personal());
    }

    public static class LateSource extends TestNetwork.TestSource {
        @Override
        public String getSourceType() {
            return "late";
        }
    }

    /**
     * Trace: preload loads "cached" and fires the first "loaded"; load then takes that loader from
     * the ecpm cache and fires the second without building a new TestLoader, and afterwards the
     * cache holds nothing for the position.
     */
    @Test
    public void aPreloadedAdWaitsInTheCacheUntilALoadTakesItBack() {
        AdWorker worker = loadAndShow("preloaded", Collections.emptyList(),
                Collections.singletonList(item("cached", 3, 1)), Integer.MAX_VALUE, true);
        assertTrue(loader("cached").isShow());
        assertEquals("no second load", 1, TestNetwork.LOADERS.size());
        assertEquals(Arrays.asList("loaded", "loaded", "shown", "closed"), heard);
        assertNull(BaseCachePool.getEcpmCache().peekLoader(worker.getPosition()));
    }

    /**
     * Both items share layer 1, so the other worker's preload builds and loads two loaders. The
     * later load takes "best" (ecpm 8 over 3), and that loader's callbacks go to the worker that
     * took it, so the preloader hears only its own "loaded".
     */
    @Test
    public void aPreloadedAdTakenByAnotherWorkerReportsToThatWorker() {
        List<PositionConfigBean.PositionConfigItem> waterfall = Arrays.asList(item("best", 8, 1), item("next", 3, 1));
        savePosition("handed-on", Collections.emptyList(), waterfall, Integer.MAX_VALUE);
        List<String> preloaderHeard = new ArrayList<>();
        new AdWorker(RuntimeEnvironment.getApplication(), "handed-on", null, new AdListenerAdapter(null, null) {
            @Override
            public void onAdLoaded() {
                preloaderHeard.add("loaded");
            }

            @Override
            public void onAdShowed() {
                preloaderHeard.add("shown");
            }
        }).preload();

        loadAndShow("handed-on", Collections.emptyList(), waterfall, Integer.MAX_VALUE);
        assertTrue(loader("best").isShow());
        assertEquals("no new load", 2, TestNetwork.LOADERS.size());
        assertEquals(Arrays.asList("loaded", "shown", "closed"), heard);
        assertEquals(Collections.singletonList("loaded"), preloaderHeard);
    }

    /**
     * fail-1 has the top ecpm but fails and calls loadNext, so layer 1 goes on to "second" (ecpm
     * 2), which is shown; "later-layer" in layer 2 is constructed, but its loadSucceed stays
     * false.
     */
    @Test
    public void waterfallLoadsLayersByPriorityAndGoesOnAfterAFailure() {
        loadAndShow("waterfall", Collections.emptyList(),
                Arrays.asList(item("fail-1", 9, 1), item("second", 2, 1), item("later-layer", 9, 2)), Integer.MAX_VALUE);

        assertEquals(Arrays.asList("loaded", "shown", "closed"), heard);
        assertTrue(loader("second").isShow());
        assertFalse(loader("later-layer").loadSucceed);
    }

    @Test
    public void noLoadedAdIsAFailedLoad() {
        loadAndShow("all-fail", Collections.emptyList(), Collections.singletonList(item("fail-1", 1, 1)), Integer.MAX_VALUE);

        // Only the first callback is checked: with its one item failing, the worker's first report
        // is ERROR_NO_AD.
        assertEquals(Collections.singletonList("failed " + AdWorker.ERROR_NO_AD), heard.subList(0, 1));
    }

    @Test
    public void biddingPicksTheBestEcpmAndSettlesWinAndLossPrices() {
        GlobalConfigBean global = new GlobalConfigBean();
        global.configs = Collections.singletonList(new GlobalConfigBean.StrategyConfig());
        global.winEcpmAddition = new BigDecimal("0.5");
        global.lossEcpmAddition = BigDecimal.ONE;
        AdConfigCache.saveGlobalConfig(global);

        // s2s-7's item ecpm of 0 is replaced by the server price 7, so it beats bid-3 at 3, and
        // waterfall-4 in layer 1 is not shown. The winner's charge of 450 is built on
        // waterfall-4's 4, not on bid-3's 3, so the runner-up is taken across bidders and the
        // waterfall alike.
        loadAndShow("bidding", Arrays.asList(item("bid-3", 3, 0), item("s2s-7", 0, 0)),
                Collections.singletonList(item("waterfall-4", 4, 1)), Integer.MAX_VALUE);

        TestNetwork.TestLoader winner = loader("s2s-7");
        assertTrue(winner.isShow());
        // the winner pays the runner-up's 4 yuan plus 0.5, in fen
        assertEquals(450, winner.lossAdLoaderEcpmFen);
        // the loser hears the winner's 7 yuan plus 1, in fen
        assertEquals(800, loader("bid-3").winAdLoaderEcpmFen);
        assertFalse(loader("waterfall-4").isShow());
    }

    @Test
    public void anItemShownItsMaxTimesIsSkipped() {
        PositionConfigBean.PositionConfigItem capped = item("capped", 5, 1);
        // The first run's show uses up the cap of 1 recorded under "capped-key".
        capped.setRecordShowCountKey("capped-key");
        capped.setMaxShowCount(1);
        List<PositionConfigBean.PositionConfigItem> waterfall = Arrays.asList(capped, item("other", 2, 2));

        loadAndShow("capped", Collections.emptyList(), waterfall, 1);
        assertTrue(loader("capped").isShow());

        TestNetwork.LOADERS.clear();
        loadAndShow("capped", Collections.emptyList(), waterfall, 1);
        // A loader is still built for "capped" in the second run, but it no longer loads, so layer
        // 2's "other" is shown instead.
        assertFalse(loader("capped").loadSucceed);
        assertTrue(loader("other").isShow());
    }

    @Test
    public void anAdSdkVersionIsLookedUpByItsNetwork() {
        // An unknown network gives no reflected info, and its target info, though present, has a
        // null version name.
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource("unknown"));
        assertNull(AdReflectVersionUtils.getTargetVersionInfo("unknown").getVersionName());
        // vivo's, under the hidden key: its target is known, but its BuildConfig's name is hidden, so none is read
        assertEquals(AdVersion.VIVO.getTargetName(), AdReflectVersionUtils.getTargetVersionInfo("").getVersionName());
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource(""));
        // a version once read is kept
        AdReflectVersionUtils.VersionInfo read = new AdReflectVersionUtils.VersionInfo();
        // versionInfoCache is static, so the entry is removed again to keep it out of later tests.
        AdReflectVersionUtils.versionInfoCache.put("", read);
        assertSame(read, AdReflectVersionUtils.reflectVersionInfoByAdSource(""));
        AdReflectVersionUtils.versionInfoCache.remove("");
    }

    @Test
    public void platformAndOldAdTypeMapToAnAdType() {
        // sourceTypeMappings is static, so the entry for "" is kept here and restored in the
        // finally block.
        Map<Integer, AdSourceType> hidden = AdSourceTypeOldDataManagement.sourceTypeMappings.get("");
        Map<Integer, AdSourceType> types = new HashMap<>();
        types.put(6, AdSourceType.REWARD_VIDEO);
        AdSourceTypeOldDataManagement.sourceTypeMappings.put("", types);
        try {
            PositionConfigBean.PositionConfigItem item = item("typed", 1, 1);
            item.setAdType(6);
            // Trace: source type "" with old ad type 6 maps to REWARD_VIDEO; a DefaultAdSource
            // with the same item gives OTHER, and so does the unmapped type 99.
            assertEquals(AdSourceType.REWARD_VIDEO,
                    new TestNetwork.TestLoader(null, new TestNetwork.TestSource(), item, null, null, "p").getAdSourceType());
            assertEquals(AdSourceType.OTHER,
                    new TestNetwork.TestLoader(null, new DefaultAdSource(), item, null, null, "p").getAdSourceType());
            item.setAdType(99);
            assertEquals(AdSourceType.OTHER,
                    new TestNetwork.TestLoader(null, new TestNetwork.TestSource(), item, null, null, "p").getAdSourceType());
        } finally {
            AdSourceTypeOldDataManagement.sourceTypeMappings.put("", hidden);
        }
    }
}
