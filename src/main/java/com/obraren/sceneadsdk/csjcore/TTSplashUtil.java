package com.obraren.sceneadsdk.csjcore;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.toutiao.SplashClickEyeManager;

/**
 * Helpers of the Pangle splash.
 */
public final class TTSplashUtil {

    private TTSplashUtil() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Whether the Pangle SDK said it can shrink the splash into a click-eye. */
    public static boolean isSupportSplashClickEye() {
        return SplashClickEyeManager.getInstance().isSupportClickEye();
    }
}
