/*
 * Checks that each prefs-backed store keeps a value across new instances, that DateFormatUtil
 * formats or falls back to an empty string, and that NetworkTypeHelper answers. AdCoreConfig is
 * initialised first with empty params so that the stores have an application to work with.
 */
package com.obraren.sceneadsdk.sensorsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.sensorsdata.prefs.BooleanStore;
import com.obraren.sceneadsdk.sensorsdata.prefs.JsonStore;
import com.obraren.sceneadsdk.sensorsdata.prefs.StringStore;
import com.obraren.sceneadsdk.sensorsdata.prefs.TimeStore;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatUtil;
import com.obraren.sceneadsdk.sensorsdata.util.NetworkTypeHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SensorsDataTest {

    @Test
    public void storesKeepTheirValues_dateAndNetworkAnswer() throws Exception {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().build(), null);
        BooleanStore flag = new BooleanStore();
        // The flag is written through one instance and read through another, so the value must
        // come from storage.
        flag.setFlag(false);
        assertFalse(new BooleanStore().getFlag());

        new StringStore().setValue("s-1");
        assertEquals("s-1", new StringStore().getValue());

        new JsonStore().setJson(new JSONObject().put("a", 1));
        assertEquals(1, new JsonStore().getJson().getInt("a"));
        // Text written through StringStore is then read back by JsonStore as null. That means
        // JsonStore gives null for unparsable text and both stores read the same stored value.
        new StringStore().setValue("not json");
        assertNull(new JsonStore().getJson());

        long now = System.currentTimeMillis();
        new TimeStore().setLastTime(now);
        assertEquals(now, new TimeStore().getLastTime());

        // 1234 ms with pattern "SSS" keeps only the millisecond field, 234. An invalid pattern
        // gives "" instead of throwing.
        assertEquals("234", DateFormatUtil.formatTime(1234L, "SSS"));
        assertEquals("", DateFormatUtil.formatTime(1234L, "bad pattern"));
        // Only checks that some non-null network type comes back under Robolectric.
        assertNotNull(NetworkTypeHelper.getNetworkType(RuntimeEnvironment.getApplication()));
    }
}
