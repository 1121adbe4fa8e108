/*
 * Tests the launch JSON helpers, the fallback handler chain, and several handlers called directly
 * with the one launch string LAUNCH. Services that the handlers call are replaced by proxies that
 * log method names into calls, and started screens are read from the application's shadow. A
 * server from StandIn answers the reflect handler, and the download and web screens are built with
 * their extra and driven by clicks.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadUtils;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.*;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/**
 * While strings are hidden every launch type is "" and each handler turns an empty type away,
 * so no launch can be told apart: the handlers are reached directly, with "" taken for a type
 * that is set (see ShadowTypeSet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchHandlersTest.ShadowTypeSet.class)
public class LaunchHandlersTest {

    /** Takes "" for a set launch type: only null is empty. */
    @Implements(TextUtils.class)
    public static class ShadowTypeSet {
        /**
         * As a class-level shadow, this changes every TextUtils.isEmpty call the code under test
         * makes while these tests run, not only the checks on launch types.
         */
        @Implementation
        protected static boolean isEmpty(CharSequence text) {
            return text == null;
        }
    }

    /**
     * A single JSON object whose only key and value are both "", passed to every handler.
     */
    private static final String LAUNCH = "{\"\":\"\"}";

    /**
     * A per-test folder, handed to StandIn.start and removed after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    /**
     * Each call on the proxy records its method name and returns null, so only methods returning
     * void or an object may be reached; a primitive return type would make the proxy throw.
     * Registering the proxy replaces the service the handlers look up.
     */
    private <T> void record(Class<T> service) {
        ServiceLocator.register(service, service.cast(Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                })));
    }

    /**
     * Takes the next activity started from the application and removes it from the shadow's queue,
     * so successive calls see the starts in order.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void makeLaunchAndTheIntentHelpers() throws Exception {
        // type and data sit under the same hidden key, so the data is what stays
        assertEquals(1, new JSONObject(LaunchUtils.makeLaunch("web", "{\"a\":1}")).getJSONObject("").getInt("a"));
        // Data that is not JSON does not replace the type, so the type "web" is what stays under
        // "".
        assertEquals("web", new JSONObject(LaunchUtils.makeLaunch("web", "not json")).getString(""));

        Intent intent = new Intent();
        LaunchUtils.injectBackRouteIntoIntent(intent, new JSONObject().put("", "back"));
        assertEquals("back", intent.getStringExtra(""));
        // When a page is given, the extra reads back as the page; with a null page, the launch
        // type is written instead.
        LaunchUtils.injectLaunchTypeToIntent(intent, "web", "page");
        assertEquals("page", intent.getStringExtra(""));
        LaunchUtils.injectLaunchTypeToIntent(intent, "web", null);
        assertEquals("web", intent.getStringExtra(""));
    }

    @Test
    public void theChainHoldsTheHandlersAndTheFirstOwnerTakesALaunch() {
        List<Class<?>> chain = new ArrayList<>();
        for (LaunchHandler handler : FallbackLauncher.CHAIN) {
            chain.add(handler.getClass());
        }
        // containsAll checks membership only, so neither the chain's order nor any further
        // handlers are checked.
        assertTrue(chain.containsAll(List.of(WebLaunchHandler.class, DownloadLaunchHandler.class,
                AdDownloadHandler.class, ClassLaunchHandler.class, MainActivityHandler.class, GeneralDialogLaunchHandler.class, WithdrawLaunchHandler.class,
                ReflectLaunchHandler.class, IdiomAnswerHandler.class, SignFuliHandler.class, WheelHandler.class,
                SignInDialogHandler.class, ZjtxNewUserHandler.class, TuiaJumpHandler.class,
                JddFirstCoinHandler.class, QzxSignInHandler.class)));
        // Some handler in the chain takes LAUNCH, while an unknown type reaches none and fallback
        // returns false.
        assertTrue(FallbackLauncher.fallback(app, LAUNCH));
        assertFalse(FallbackLauncher.fallback(app, "{\"\":\"unknown\"}"));
    }

    @Test
    public void screenHandlersStartTheirScreens() {
        // The third argument names the main activity, which MainActivityHandler then starts.
        AdCoreConfig.init(app, SceneAdParams.builder().build(), CommonWebViewActivity.class);
        assertTrue(new MainActivityHandler().handle(app, LAUNCH));
        assertEquals(CommonWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertTrue(new ClassLaunchHandler().handle(app, LAUNCH));
        Intent fixed = nextStarted();
        assertEquals(app.getPackageName(), fixed.getComponent().getPackageName());
        // The handler starts the screen from the application context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK, which Android requires for starting an activity from outside an
        // Activity.
        assertTrue((fixed.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void serviceHandlersCallTheirServices() {
        record(ISupportService.class);
        record(IUserService.class);
        assertTrue(new WithdrawLaunchHandler().handle(app, LAUNCH));
        assertTrue(new IdiomAnswerHandler().handle(app, LAUNCH));
        assertTrue(new SignFuliHandler().handle(app, LAUNCH));
        assertTrue(new WheelHandler().handle(app, LAUNCH));
        // gives the coin, and leaves the launch to the rest of the chain
        assertFalse(new JddFirstCoinHandler().handle(app, LAUNCH));
        assertEquals(List.of("launchWithdrawActivity", "launchIdiomAnswer", "openSignFuliActivity", "openWheel",
                "addJddFirstCoin"), calls);
    }

    @Test
    public void reflectHandlerOutsideAnActivityReportsIt() throws Exception {
        SdkServer server = StandIn.start(dir.getRoot());
        server.answer("{\"code\":0,\"data\":{}}");
        // Handling from the application rather than an Activity still returns true, and the report
        // reaches the server as exactly one request, which StandIn.await waits for before the
        // server is closed.
        assertTrue(new ReflectLaunchHandler().handle(app, LAUNCH));
        StandIn.await(() -> server.requests().size() == 1);
        server.close();
    }

    private void answer(Class<? extends Activity> screen, Serializable download, int button) {
        // The download info goes in under the extra "". The screen is set up, the button is
        // clicked, and the screen must be finishing after either answer.
        Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("", download)).setup().get();
        activity.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDownloadScreensStartTheDownloadOnYesOnly() {
        CommonAdDownloadInfo first = new CommonAdDownloadInfo();
        first.setAppName("App");
        first.setDownloadUrl("http://download.test/1.apk");
        CommonAdDownloadInfo second = new CommonAdDownloadInfo();
        second.setPackageName("test.second");
        second.setDownloadUrl("http://download.test/2.apk");
        AdPlanDto plan = new AdPlanDto();
        plan.setCommonAdDownloadInfo(second);

        // Cancel leaves the URL out of the download list, and confirm adds it. The mustang screen
        // takes an AdPlanDto and downloads the URL of its CommonAdDownloadInfo.
        answer(ConfirmDownloadActivity.class, first, R.id.sceneadsdk_confirm_cancel);
        assertFalse(ZhikeDownloadUtils.isInDownloadList(first.getDownloadUrl()));
        answer(ConfirmDownloadActivity.class, first, R.id.sceneadsdk_confirm_ok);
        assertTrue(ZhikeDownloadUtils.isInDownloadList(first.getDownloadUrl()));
        answer(com.obraren.sceneadsdk.adcore.ad.adsources.mustang.ConfirmDownloadActivity.class, plan,
                R.id.sceneadsdk_confirm_ok);
        assertTrue(ZhikeDownloadUtils.isInDownloadList(second.getDownloadUrl()));
    }

    @Test
    public void webPagesShowTheirUrl() {
        String url = "https://page.test/";
        for (Class<? extends Activity> page : List.of(CommonWebViewActivity.class, CommonWebViewStyle1Activity.class)) {
            Activity activity = Robolectric.buildActivity(page, new Intent(app, page).putExtra("", url)).setup().get();
            ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // The WebView is taken as the last child of the content root; the plain page has two
            // children there, while the style-1 page has only the WebView.
            WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            assertEquals(page == CommonWebViewActivity.class ? 2 : 1, root.getChildCount());
        }
    }
}
