/*
 * Checks that AdConfigCache round-trips a position config, and that a saved global config reaches
 * AdEcpmConfig by position type. Each test runs after AdCoreConfig.init with default params.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdEcpmConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigCacheTest {

    @Before
    public void setUp() {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().build(), null);
    }

    @Test
    public void aPositionConfigIsSavedAndReadBackAsCached() {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("code-1");
        item.setThirdEcpm(2.5);
        item.setPriorityS(3);
        PositionConfigBean config = new PositionConfigBean();
        config.setAdPositionType(4);
        config.setStgId("stg");
        config.setAdConfig(new ArrayList<>(Collections.singletonList(item)));

        AdConfigCache.savePositionConfig("position-1", config);
        PositionConfigBean read = AdConfigCache.getCachedPosition("position-1");

        // The copy read back is flagged as cached and keeps the position type and the first item's
        // id, ecpm and priority. Its strategy id can be read on its own, and a position that was
        // never saved reads as null.
        assertTrue(read.isCache());
        assertEquals(4, read.getAdPositionType());
        assertEquals("code-1", read.getAdConfig().get(0).getAdId());
        assertEquals(2.5, read.getAdConfig().get(0).getThirdEcpm(), 0);
        assertEquals(3, read.getAdConfig().get(0).getPriorityS());
        assertEquals("stg", AdConfigCache.getCachedStgId("position-1"));
        assertNull(AdConfigCache.getCachedPosition("position-2"));
    }

    @Test
    public void theGlobalConfigGivesTheStrategyOfAPositionType() {
        GlobalConfigBean.StrategyConfig strategy = new GlobalConfigBean.StrategyConfig();
        strategy.positionType = 4;
        strategy.waitTime = 1500;
        strategy.cacheExpireTime = 10;
        GlobalConfigBean global = new GlobalConfigBean();
        global.configs = Collections.singletonList(strategy);

        AdConfigCache.saveGlobalConfig(global);

        // The strategy for type 4 carries the saved wait and expiry times. Type 5 has no saved
        // strategy, yet getStrategyConfig still returns an object for it, with a waitTime of 0.
        assertEquals(1500, AdEcpmConfig.getInstance().getStrategyConfig(4).waitTime);
        assertEquals(10, AdEcpmConfig.getInstance().getStrategyConfig(4).cacheExpireTime);
        assertEquals(0, AdEcpmConfig.getInstance().getStrategyConfig(5).waitTime);
    }
}
