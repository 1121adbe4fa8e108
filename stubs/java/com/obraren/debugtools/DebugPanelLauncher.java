/*
 * Stand-in for the debug panel library com.obraren.debugtools, which cannot be had: a small
 * working replacement with the members the SDK calls. It opens a screen that lists the models'
 * items; a switch item hands its new value to the item's setting.
 */
package com.obraren.debugtools;

import android.content.Context;
import android.content.Intent;

import com.obraren.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

public final class DebugPanelLauncher {

    private static DebugPanelLauncher instance;

    final List<DebugModel> models = new ArrayList<>();
    private final Context context;

    private DebugPanelLauncher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DebugPanelLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new DebugPanelLauncher(context);
        }
        return instance;
    }

    static DebugPanelLauncher getInstance() {
        return instance;
    }

    public DebugPanelLauncher appendModel(DebugModel model) {
        models.add(model);
        return this;
    }

    public void show() {
        context.startActivity(new Intent(context, DebugPanelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
