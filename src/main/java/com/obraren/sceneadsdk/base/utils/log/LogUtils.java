/*
 * Writes to logcat only while AdCoreConfig reports debug mode, and checks that flag again on every
 * call. A null or empty tag is replaced by one shared default tag. Each message passes through
 * String.valueOf, so a null message logs as the text "null" instead of throwing.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * The SDK's log: writes to logcat while the SDK runs in debug mode.
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "sceneadsdk";

    private LogUtils() {
    }

    public static boolean isLogEnable() {
        // The flag is read fresh on each call, so switching debug mode in AdCoreConfig takes
        // effect on the very next log call.
        return AdCoreConfig.isDebug();
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }

    public static void logv(String tag, String msg) {
        if (isLogEnable()) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        if (isLogEnable()) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (isLogEnable()) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg) {
        if (isLogEnable()) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (isLogEnable()) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, Throwable throwable) {
        if (isLogEnable()) {
            // The throwable's toString becomes the message, and Log.e appends its stack trace
            // after it.
            Log.e(tag(tag), String.valueOf(throwable), throwable);
        }
    }
}
