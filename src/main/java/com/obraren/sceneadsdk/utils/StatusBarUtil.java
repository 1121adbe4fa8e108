package com.obraren.sceneadsdk.utils;

import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Lets a full-screen dialog's window reach under a see-through status bar. */
    public static void translateDialog(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
