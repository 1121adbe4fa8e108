/*
 * Checks HudongAdLoader against a local SdkServer. An ad that has a jump protocol loads, and its
 * onShow and onClick each send a request to the ad's own show and click urls. The same ad without
 * jumpProtocol reaches onFail instead. The shared callback writes either the loaded HdAdData or
 * the string "failed" into result, which each step polls through StandIn.await.
 */
package com.obraren.sceneadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.obraren.sceneadsdk.base.net.StandIn;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class HudongAdLoaderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final AtomicReference<Object> result = new AtomicReference<>();
    private final AdLoadCallback callback = new AdLoadCallback() {
        public void onAdLoaded(HdAdData adData) {
            result.set(adData);
        }

        public void onFail(String msg) {
            result.set("failed");
        }
    };

    @Test
    public void adLoadsAndItsPingsArrive_adWithoutJumpFails() throws Exception {
        SdkServer server = StandIn.start(dir.getRoot());
        Application app = RuntimeEnvironment.getApplication();
        JSONObject ad = new JSONObject().put("jumpProtocol", "{}")
                .put("showUrl", server.url() + "/ping/show").put("clickUrl", server.url() + "/ping/click");
        server.answer(new JSONObject().put("code", 0).put("data", new JSONObject().put("", ad)).toString());

        HudongAdLoader.getInstance(app).loadAd("pid-1", callback);
        StandIn.await(() -> result.get() != null);
        HdAdData data = (HdAdData) result.get();
        data.onShow(app);
        data.onClick(app);
        // Three requests are expected: the ad request carrying the position id, then the show and
        // click pings, in an order the check doesn't fix.
        StandIn.await(() -> server.requests().size() == 3);
        assertTrue(server.requests().get(0).toString().contains("pid-1"));
        String pings = server.requests().get(1).getString("path") + server.requests().get(2).getString("path");
        assertTrue(pings.contains("/ping/show") && pings.contains("/ping/click"));

        // The key is removed from the same object, so the ping urls stay and the jump protocol is
        // the only change from the first ad.
        ad.remove("jumpProtocol");
        server.answer(new JSONObject().put("code", 0).put("data", new JSONObject().put("", ad)).toString());
        // Cleared so the await below waits for the second load's result, not the first.
        result.set(null);
        HudongAdLoader.getInstance(app).loadAd("pid-2", callback);
        StandIn.await(() -> result.get() != null);
        server.close();
        assertEquals("failed", result.get());
    }
}
