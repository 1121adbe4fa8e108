/*
 * Wraps PackageManager lookups to test whether a package is installed and read its label, and
 * starts apps or an APK install through startActivitySafely, which logs a missing target activity
 * instead of crashing.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

/** What the device knows of installed apps, and starting them. */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name answers false without querying PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            // Null means the package is not installed.
            return null;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // A package that is not installed, or has no launcher activity, gives null, and nothing
        // starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a context that is not an Activity, such as the application context,
            // start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(context, intent);
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; other exceptions, such as a
            // SecurityException, still propagate.
            LogUtils.loge(null, e);
        }
    }

    /** Asks the system to install an APK file, handed over through the SDK's file provider. */
    public static void installApk(Context context, File apk) {
        // The authority must match a FileProvider declared in the app manifest, and the APK must
        // lie under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".sceneadsdk.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivitySafely(context, intent);
    }
}
