package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

/**
 * One link of the launch chain: takes a launch json of its own type and answers true,
 * or answers false to leave it to the next link.
 */
public abstract class LaunchHandler {

    public abstract boolean handle(Context context, String json);
}
