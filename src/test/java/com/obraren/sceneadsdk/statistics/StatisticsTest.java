/*
 * Tests the statistics module under Robolectric, with a local SdkServer started in a temporary
 * folder to record what reaches the network. The first test registers a config service whose
 * getCity counts its calls. It then drives the six ad-event methods of AdStatisticController and
 * checks that both a direct third-party upload and an ad error report arrive at the server. The
 * second test needs no server. It checks how StatisticsUtil inserts an ad position into launch
 * JSON and URLs, and how StatHelper turns stat rows into an upload body, reads name lists and
 * makes handler threads.
 */
package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.common.model.ExtendedStringBean;
import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.SessionUtil;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.obraren.sceneadsdk.statistics.helper.StatHelper;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * A new folder for each test, given to StandIn.start as the server's root so recorded requests
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void adReportsAreBuiltErrorAndUploadArrive() throws Exception {
        // The server must be running before any controller call, or the two reports awaited below
        // would have nowhere to go.
        SdkServer server = StandIn.start(dir.getRoot());
        Application app = RuntimeEnvironment.getApplication();
        // Each ad event reads the city once while building its report, so the six calls below
        // should leave this at 6.
        AtomicInteger built = new AtomicInteger();
        // Show and click counts return 0, so only getCity shows that a report was built.
        ServiceLocator.register(ISdkConfigService.class, new ISdkConfigService() {
            public String getCity() {
                built.incrementAndGet();
                return "city-1";
            }

            public int getAdShowTimes(Context context) {
                return 0;
            }

            public int getAdClickTimes(Context context) {
                return 0;
            }
        });
        AdStatisticController controller = AdStatisticController.getInstance(app);
        ExtendedStringBean bean = new ExtendedStringBean("12");
        // singletonMap is immutable, so the controller may only read the extra fields, never add
        // to them.
        Map<String, Object> ext = Collections.singletonMap("mark", "m");
        controller.adShowed(bean, "p", "gdt", 1, ext);
        controller.adClicked(bean, "p", "gdt", 1, ext);
        controller.adInstall("12", "p", "gdt", 1, ext);
        controller.adVideo("12", "p", "gdt", 1, ext);
        controller.adDownload("12", "p", "gdt", 1, ext);
        controller.adPreDownload("12", "gdt", 1, ext);
        // This proves every event built its report without depending on whether any was sent; only
        // two requests are awaited below.
        assertEquals(6, built.get());

        // While the event names are hidden they are all "", which uploadEvent takes for an unknown type:
        // the upload that a named event reaches is driven here directly.
        ThirdPartyFactory.getStatistics().execUpload(app, "ad_show", new JSONObject().put("mark", "upload-1"));
        // 502 is the error code, and "limit-1" is the marker that is later looked for in the
        // recorded requests.
        controller.adErrorStat(502, "12", "p", "gdt", "limit-1");
        // Exactly two requests are expected: the upload marked "upload-1" and this error report.
        StandIn.await(() -> server.requests().size() == 2);
        server.close();
        // Joining all recorded requests into one string finds each marker whatever the arrival
        // order or where it sits in a body.
        String all = server.requests().toString();
        assertTrue(all.contains("upload-1"));
        assertTrue(all.contains("limit-1"));
    }

    @Test
    public void adPathGoesIntoLaunchJsonAndUrl_statRowsMakeTheUploadJson() throws Exception {
        DualStringBean position = new DualStringBean("k-1", "v-1");
        // When the input parses as JSON, the position's value is written into it.
        assertTrue(StatisticsUtil.insertAdPathToLaunchJson("{\"type\":1}", position).contains("v-1"));
        // Input that does not parse is returned as given instead of throwing.
        assertEquals("not json", StatisticsUtil.insertAdPathToLaunchJson("not json", position));
        String url = StatisticsUtil.insertAdPathToUrl("http://h/p?a=1", position);
        // The URL already has a query, so the position's key and value follow the existing "a=1"
        // after an "&".
        assertTrue(url.startsWith("http://h/p?a=1&") && url.contains("k-1") && url.contains("v-1"));

        // createStat stamps the current session id and stores the content as a JSON string, and
        // the row starts with upload disabled.
        Stat stat = StatHelper.createStat("ev", new JSONObject().put("a", 1));
        assertEquals(SessionUtil.getSessionId(), stat.sessionId);
        assertEquals("{\"a\":1}", stat.content);
        assertFalse(stat.uploadEnable);
        // A stat with null content is still accepted, and the array in the result has one entry
        // for each of the 2 stats.
        JSONObject upload = StatHelper.buildUploadJson(Arrays.asList(stat, StatHelper.createStat("ev2", null)), 5L);
        assertEquals(2, upload.optJSONArray("").length());

        JSONObject names = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "ev")));
        assertEquals(Collections.singletonList("ev"), StatHelper.parseStringList(names));
        // An empty array gives null, not an empty list.
        assertNull(StatHelper.parseStringList(new JSONObject().put("", new JSONArray())));
        // newHandler starts a thread named after its argument and returns a handler bound to that
        // thread's looper.
        assertEquals("stat", StatHelper.newHandler("stat").getLooper().getThread().getName());
    }
}
