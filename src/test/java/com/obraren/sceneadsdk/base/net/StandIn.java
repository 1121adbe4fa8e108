/*
 * start configures the SDK with product 7, creates an SdkServer that answers from answer.json in
 * the given directory, and points the SDK at it through a system property. That property must be
 * set before any request is built. await is what every network test calls afterwards, and it is
 * the only place the paused main looper is advanced for them.
 */
package com.obraren.sceneadsdk.base.net;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import sdkserver.SdkServer;

/** Starts the SDK server's stand-in for a test, and runs the main looper until Volley's answer is in. */
public final class StandIn {

    public static SdkServer start(File dir) throws IOException {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().productId("7").build(), null);
        SdkServer server = new SdkServer(0, new File(dir, "answer.json"), null);
        // Each call overwrites the property, so requests go to the server started most recently.
        System.setProperty(NetSeverUtils.SERVER_PROPERTY, server.url());
        return server;
    }

    public static void await(BooleanSupplier done) {
        // A 10-second budget; once it is spent the assertion fails the test with "no answer in
        // time".
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
            // poll(100) waits up to 100 ms for a message posted from another thread, such as a
            // network answer, and idle then runs everything that is due.
            looper.poll(100);
            looper.idle();
        }
    }
}
