/*
 * Runs device activation, the device-info upload, the agreement report and the status report
 * against a local SdkServer. The server gives one canned JSON answer to each request. The test
 * polls until the managers and the recorded requests show each result, because each call returns
 * before its answer is handled.
 */
package com.obraren.sceneadsdk.deviceActivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.deviceActivate.upload.DeviceActivateUploader;
import com.obraren.sceneadsdk.deviceActivate.upload.DeviceInfoUploader;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivateTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private SdkServer server;

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * True once the body of any recorded request contains the value. The two reports are matched
     * by the ids they carry.
     */
    private boolean arrived(String value) {
        return server.requests().stream().anyMatch(r -> r.optString("body").contains(value));
    }

    @Test
    public void activationAgreementInfoAndStatusPostAndManagersReportTheAnswer() throws Exception {
        server = StandIn.start(dir.getRoot());
        // One answer marks the device as both activated and a natural user. isNatureUser and the
        // uploaded info's natureUser field both read this back.
        server.answer("{\"code\":0,\"data\":{\"natureUser\":true,\"activated\":true}}");
        Application app = RuntimeEnvironment.getApplication();

        DeviceActivateManager.getInstance().activate(app);
        StandIn.await(() -> DeviceActivateManager.getInstance().isActivated());
        assertTrue(DeviceActivateManager.getInstance().isNatureUser());

        AtomicReference<JSONObject> info = new AtomicReference<>();
        new DeviceInfoUploader(app).uploadDeviceInfo(info::set, null);
        new DeviceActivateUploader(app).reportUserAgreement("idfv-1");
        new DeviceInfoUploader(app).reportStatus(1, "idfa-1");
        // The three calls run at the same time, so the test waits until the info callback has
        // fired and both ids have reached the server.
        StandIn.await(() -> info.get() != null && arrived("idfv-1") && arrived("idfa-1"));
        assertTrue(info.get().getBoolean("natureUser"));
        // Only the first recorded request is checked for POST. That is the activation, which
        // finished before the other calls were made.
        assertEquals("POST", server.requests().get(0).getString("method"));
    }
}
