package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.FallbackAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachePoolsTest {

    private static AdLoader loader() {
        AdLoader loader = new FallbackAdLoader(RuntimeEnvironment.getApplication(), new PlaceholderAdSource(""),
                new PositionConfigBean.PositionConfigItem(), null, null, "position");
        loader.setCacheExpireTime(10);
        return loader;
    }

    @Test
    public void theAdCodePoolKeepsWhatIsPutAndTheHighEcpmPoolWhatIsStoredUntilRemoved() {
        AdLoader shared = loader();
        BaseCachePool.getAdCodeCache().putLoader("code", shared);
        assertSame(shared, BaseCachePool.getAdCodeCache().getLoader("code"));

        AdLoader high = loader();
        AdLoaderCache highEcpm = BaseCachePool.createHighEcpmCache("app");
        highEcpm.storeLoader("code", high);
        assertSame(high, highEcpm.getCachedLoader("code"));
        highEcpm.removeLoader("code", high);
        assertFalse(highEcpm.hasCachedLoader("code"));
    }
}
