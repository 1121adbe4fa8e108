/*
 * Replaces ISupportService and ITuiaAdService in ServiceLocator with proxies that record every
 * call's arguments, then checks what JumpUtils hands them. launchIdiomAnswer must pass an Intent
 * as the second argument, carrying the position bean as an extra. launchTuia must pass its four
 * arguments through unchanged and in order.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JumpUtilsTest {

    private final List<Object[]> calls = new ArrayList<>();

    /**
     * Each call on the proxy appends its argument array to calls and returns null, so indexes in
     * calls follow call order across both services.
     */
    private <T> void record(Class<T> service) {
        ServiceLocator.register(service, service.cast(Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service}, (proxy, method, args) -> {
                    calls.add(args);
                    return null;
                })));
    }

    @Test
    public void opensTheIdiomAndTuiaPagesThroughTheirServices() {
        Application app = RuntimeEnvironment.getApplication();
        record(ISupportService.class);
        record(ITuiaAdService.class);
        DualStringBean position = new DualStringBean("page", "button");

        JumpUtils.launchIdiomAnswer(app, position);
        // Entry 0 is the launchIdiomAnswer call, and argument 1 of that call is the Intent it
        // built.
        Intent intent = (Intent) calls.get(0)[1];
        // assertSame requires the very instance that was put in, not an equal copy.
        assertSame(position, intent.getParcelableExtra(""));

        JumpUtils.launchTuia(app, "https://tuia.test/", 0, position);
        assertEquals(List.of(app, "https://tuia.test/", 0, position), List.of(calls.get(1)));
    }
}
