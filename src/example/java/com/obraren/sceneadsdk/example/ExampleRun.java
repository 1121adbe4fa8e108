/*
 * Starts the example under Robolectric's test runner, opening the activity class named by a system
 * property and then showing an ad on it.
 */
package com.obraren.sceneadsdk.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the example inside Robolectric's Android host. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * The system property key that Start sets from its first argument.
     */
    static final String ACTIVITY = "example.activity";

    @Test
    public void run() throws Exception {
        // Without the property a built-in default activity class name is used.
        String name = System.getProperty(ACTIVITY, "com.quavonex.xcadt.alpha.AlphaFirstActivity");
        // asSubclass throws ClassCastException when the named class is not an Activity, and
        // forName throws when it is not on the classpath.
        Example.showAd(Example.openScreen(Class.forName(name).asSubclass(android.app.Activity.class)));
    }
}
