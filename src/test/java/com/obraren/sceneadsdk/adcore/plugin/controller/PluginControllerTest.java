/*
 * Drives PluginController.startRequestPlugin three times against a local SdkServer: first with a
 * one-entry plugin list, then with an empty list, then with an error answer. The first run must
 * copy the served jar into the plugin folder, record true as the download result for its URL, list
 * the older old.jar in the prefs store, and send a request whose recorded text contains
 * plugin_download_results. All three runs share the controller singleton and one counter, and each
 * run must raise the counter by exactly one. So onFinish fires on the empty and the failed answers
 * as well.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.base.utils.prefs.LongPrefs;

import java.io.File;
import java.nio.file.Files;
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
public class PluginControllerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void listedPluginsAreFetchedStaleOnesMarkedAndOnFinishRunsAlsoOnAnEmptyListOrAFailure() throws Exception {
        SdkServer server = StandIn.start(dir.getRoot());
        Application app = RuntimeEnvironment.getApplication();
        // The URL built below points at this file under the server's root, and the first assertion
        // expects these exact bytes in the plugin folder.
        new File(dir.getRoot(), "files").mkdirs();
        Files.write(new File(dir.getRoot(), "files/p1.jar").toPath(), "plugin one".getBytes());
        File folder = new File(PluginUtils.getPluginFilePath(app));
        folder.mkdirs();
        // A jar already in the plugin folder that the answered list does not name, so the run has
        // to treat it as stale.
        File stale = new File(folder, "old.jar");
        Files.write(stale.toPath(), "old".getBytes());
        String url = server.url() + "/files/p1.jar";
        // The list stands under a hidden key, "" while hidden.
        JSONArray list = new JSONArray().put(new JSONObject().put("url", url).put("key", "k1"));
        server.answer(new JSONObject().put("data", new JSONObject().put("", list)).toString());
        AtomicInteger finished = new AtomicInteger();
        PluginController controller = PluginController.getIns(app);

        // Completion is seen only through the callback raising the counter; StandIn.await keeps
        // running the main looper until it reads 1.
        controller.startRequestPlugin(app, 3, finished::incrementAndGet);
        StandIn.await(() -> finished.get() == 1);
        assertEquals("plugin one", new String(Files.readAllBytes(new File(folder, "p1.jar").toPath())));
        // The result map is keyed by the plugin URL, not by the list entry's key.
        assertEquals(Boolean.TRUE, controller.getPluginDownResultMap().get(url));
        // PluginFileManager marks a stale file for removal in PluginPathStore (file and key hidden, "").
        assertTrue(new LongPrefs(app, "").getString("").contains(stale.getAbsolutePath()));
        // Polls until a request with plugin_download_results has been recorded, rather than
        // checking once, since nothing ties that report to the finish callback.
        StandIn.await(() -> server.requests().toString().contains("plugin_download_results"));

        server.answer(new JSONObject().put("data", new JSONObject().put("", new JSONArray())).toString());
        controller.startRequestPlugin(app, 3, finished::incrementAndGet);
        StandIn.await(() -> finished.get() == 2);
        // Code 500 stands for a failed fetch, and this third run must still reach onFinish, taking
        // the counter to 3.
        server.answer("{\"code\":500,\"msg\":\"down\"}");
        controller.startRequestPlugin(app, 3, finished::incrementAndGet);
        StandIn.await(() -> finished.get() == 3);
        server.close();
    }
}
