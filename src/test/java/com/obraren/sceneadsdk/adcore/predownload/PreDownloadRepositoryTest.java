/*
 * Checks that PreDownloadRepository.getPreloadConfig asks the server with a GET and hands the
 * parsed data object to the listener as a PreloadConfig. onSuccess stores the result in an
 * AtomicReference, and StandIn.await runs the main looper until it is set. Because onFail does
 * nothing, a failed request shows up only as the await timing out.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.net.StandIn;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PreDownloadRepositoryTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void preDownloadConfigComesBack() throws Exception {
        SdkServer server = StandIn.start(dir.getRoot());
        // The enable and count fields of this data object must come back as isEnable() true and
        // getCount() 3.
        server.answer("{\"code\":0,\"data\":{\"enable\":true,\"count\":3}}");
        AtomicReference<PreloadConfig> config = new AtomicReference<>();

        PreDownloadRepository.getInstance().getPreloadConfig(RuntimeEnvironment.getApplication(), new NetRequestListener<PreloadConfig>() {
            @Override
            public void onSuccess(PreloadConfig result) {
                config.set(result);
            }

            @Override
            public void onFail(String msg) {
            }
        });
        StandIn.await(() -> config.get() != null);
        // The server is closed before the assertions, and its recorded requests are still read
        // afterwards.
        server.close();

        assertTrue(config.get().isEnable());
        assertEquals(3, config.get().getCount());
        assertEquals("GET", server.requests().get(0).getString("method"));
    }
}
