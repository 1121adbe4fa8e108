package com.obraren.sceneadsdk.example;

import android.app.Activity;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

/** The host app's part: open a screen. */
public class Example {

    public static Activity openScreen(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("opened " + screen.getSimpleName() + ", showing " + content.getChildAt(0).getTag());
        return activity;
    }
}
