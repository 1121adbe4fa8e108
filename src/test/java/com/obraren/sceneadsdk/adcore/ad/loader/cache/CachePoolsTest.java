/*
 * Exercises the loader cache pools with FallbackAdLoaders over a PlaceholderAdSource, so no
 * network is involved. The shared ad code pool and the high-ecpm and app ecpm caches come from
 * BaseCachePool, AdCodePool and EcpmFilterPool are built fresh in each test, and CachedLoader
 * wraps loaders for ordering. A transfer shows the ecpm filter sending loaders from an app-level
 * cache on to the ad code pool.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.FallbackAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CachePoolsTest {

    /**
     * Every loader gets position type 77, the key the transfer test reads from the ad code pool,
     * and an expire time of 10.
     */
    private static AdLoader loader(double ecpm, int priority) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setThirdEcpm(ecpm);
        item.setPriorityS(priority);
        item.setAdPositionType(77);
        AdLoader loader = new FallbackAdLoader(RuntimeEnvironment.getApplication(), new PlaceholderAdSource(""),
                item, null, null, "position");
        loader.setCacheExpireTime(10);
        return loader;
    }

    @Test
    public void theAdCodePoolKeepsWhatIsPutAndTheHighEcpmPoolWhatIsStoredUntilRemoved() {
        AdLoader shared = loader(1, 1);
        BaseCachePool.getAdCodeCache().putLoader("code", shared);
        assertSame(shared, BaseCachePool.getAdCodeCache().getLoader("code"));

        AdLoader high = loader(1, 1);
        AdLoaderCache highEcpm = BaseCachePool.createHighEcpmCache("app");
        highEcpm.storeLoader("code", high);
        assertSame(high, highEcpm.getCachedLoader("code"));
        highEcpm.removeLoader("code", high);
        assertFalse(highEcpm.hasCachedLoader("code"));
    }

    @Test
    public void theBestEcpmComesFirstAndShownOrExpiredLoadersAreDropped() {
        AdLoaderPool pool = new AdCodePool();
        AdLoader low = loader(2, 1);
        AdLoader high = loader(5, 2);
        pool.putLoader("code", low);
        pool.putLoader("code", high);
        // high wins on ecpm, 5 over 2, even though its priority number is the larger one.
        assertSame(high, pool.getLoader("code"));

        high.show(null);
        // A shown loader is passed over, so removal hands back the low one.
        assertSame(low, pool.removeLoader("code"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        assertFalse(pool.hasLoader("code"));
    }

    @Test
    public void loadersOfEqualEcpmOrderTheSameWayWhicheverIsAsked() {
        AdLoader shared = loader(3, 1);
        AdLoader sharedToo = loader(3, 2);
        shared.setAdCodeSharePoolCache();
        sharedToo.setAdCodeSharePoolCache();
        AdLoader high = loader(3, 1);
        AdLoader highToo = loader(3, 2);
        high.setHighEcpmPoolCache();
        highToo.setHighEcpmPoolCache();
        // Each pair has an equal ecpm of 3 and differs only in priority. The comparison is checked
        // in both directions, so for share-pool, high-ecpm and plain loaders alike, the lower
        // priority number sorts first and the result does not flip with the side asked.
        for (AdLoader[] pair : new AdLoader[][] {{shared, sharedToo}, {high, highToo}, {loader(3, 0), loader(3, 1)}}) {
            CachedLoader first = CachedLoader.create(pair[0]);
            CachedLoader second = CachedLoader.create(pair[1]);
            assertTrue(first.compareTo(second) < 0);
            assertTrue(second.compareTo(first) > 0);
        }
    }

    @Test
    public void theEcpmPoolOrdersByPriorityBiddersByEcpmAndFindsALoaderBySession() {
        EcpmCache pool = new EcpmFilterPool();
        AdLoader second = loader(9, 2);
        AdLoader first = loader(1, 1);
        first.setSessionId("session");
        pool.addLoader("position", second);
        pool.addLoader("position", first);
        // Priority decides here: "first" (priority 1, ecpm 1) is ahead of "second" (priority 2,
        // ecpm 9).
        assertSame(first, pool.peekLoader("position"));
        // a bidder (priority 0) takes its place by ecpm
        pool.addLoader("position", loader(0.5, 0));
        // The bidder at 0.5 ranks below first's ecpm of 1, so first stays at the head.
        assertSame(first, pool.pollLoader("position"));

        assertSame(first, pool.getLoaderBySession("position", "session"));
        first.show(null);
        // Once shown, the loader no longer answers a session lookup.
        assertNull(pool.getLoaderBySession("position", "session"));
    }

    @Test
    public void aTransferSendsLoadersOfTheValidEcpmOnToTheAdCodePoolByPositionType() {
        // MMKV is initialised before saveAdConfig persists the filter.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AdConfigBean filter = new AdConfigBean();
        filter.ecpmFilterEnabled = true;
        filter.validEcpm = 4.0;
        AdConfigCache.saveAdConfig(filter);
        EcpmCache app = BaseCachePool.createEcpmCache("app");
        AdLoader low = loader(2, 9);
        app.addLoader("app", low);
        for (int priority = 1; priority <= 4; priority++) {
            app.addLoader("app", loader(5, priority));
        }

        EcpmCache pool = new EcpmFilterPool();
        // Trace with validEcpm 4.0: the four loaders at ecpm 5 go to the ad code pool under "77",
        // their position type, flagged as share-pool cache. low, at ecpm 2, stays with the
        // receiving pool, and the source cache is left empty.
        pool.transferEntries("app", app);
        assertEquals(Collections.singleton(low), loaders(pool.getEntries("app")));
        assertTrue(app.getEntries("app").isEmpty());
        Set<AdLoader> shared = loaders(BaseCachePool.getAdCodeCache().getEntries("77"));
        assertEquals(4, shared.size());
        assertTrue(shared.iterator().next().isAdCodeSharePoolCache());
    }

    /**
     * Unwraps the CachedLoader entries so that sets of loaders can be compared regardless of
     * order.
     */
    private static Set<AdLoader> loaders(Set<CachedLoader> entries) {
        Set<AdLoader> loaders = new HashSet<>();
        entries.forEach(entry -> loaders.add(entry.loader));
        return loaders;
    }
}
