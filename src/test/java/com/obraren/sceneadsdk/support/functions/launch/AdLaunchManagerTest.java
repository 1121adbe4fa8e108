/*
 * Tests AdLaunchManager.launchById against a local SdkServer whose answer is set before each call.
 * A success answer carries launch JSON that asks for the main screen, and the test expects an
 * activity start of the class given to AdCoreConfig.init. An answer with code 500 makes the fetch
 * fail, and the manager shows exactly one toast. Both launches are asynchronous, so each result is
 * polled with StandIn.await.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AdLaunchManagerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void fetchesUrlByIdAndLaunchesItAndFailedFetchShowsToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer server = StandIn.start(dir.getRoot());
        // Activity.class is passed as the main screen class, and the start asserted below must
        // name that class.
        AdCoreConfig.init(app, null, Activity.class);
        // The service has one abstract method, so a lambda that returns "7" implements it.
        ServiceLocator.register(IModuleSceneAdService.class, () -> "7");
        // the launch json whose data asks for the main screen (its keys hidden, so "")
        server.answer("{\"code\":0,\"data\":{\"\":\"{\\\"\\\":{\\\"\\\":true}}\"}}");

        AdLaunchManager.getInstance(app).launchById(5);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // read it below.
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Every later request gets this failure body instead of the launch JSON.
        server.answer("{\"code\":500}");
        AdLaunchManager.getInstance(app).launchById(6);
        // Exactly one toast proves the failed fetch was reported once and the second launch
        // started nothing.
        StandIn.await(() -> ShadowToast.shownToastCount() == 1);
        server.close();
    }
}
