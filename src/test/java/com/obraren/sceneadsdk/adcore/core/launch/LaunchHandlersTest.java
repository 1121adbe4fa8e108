package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.ClassLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.MainActivityHandler;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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
        @Implementation
        protected static boolean isEmpty(CharSequence text) {
            return text == null;
        }
    }

    private static final String LAUNCH = "{\"\":\"\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenHandlersStartTheirScreens() {
        AdCoreConfig.init(app, null, CommonWebViewActivity.class);
        assertTrue(new MainActivityHandler().handle(app, LAUNCH));
        assertEquals(CommonWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertTrue(new ClassLaunchHandler().handle(app, LAUNCH));
        Intent fixed = nextStarted();
        assertEquals(app.getPackageName(), fixed.getComponent().getPackageName());
        assertTrue((fixed.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
