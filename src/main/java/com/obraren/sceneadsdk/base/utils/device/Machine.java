/*
 * Static probes of device and app state: install time, the web and HTTP user agents, the last
 * known location, and whether developer options, USB debugging and Huawei Share are on. Data that
 * cannot be read comes back as 0, null or false.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * Facts about the device that the activation and device-info uploads report.
 */
public class Machine {

    public static long getInstallTime(Context context) {
        try {
            // firstInstallTime is in milliseconds since the epoch and stays the same across app
            // updates.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getUserAgentWeb() {
        try {
            // Uses the SDK's stored context; any exception, such as a missing WebView provider,
            // gives null.
            return WebSettings.getDefaultUserAgent(AdCoreConfig.getContext());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUserAgentHttp() {
        // The runtime's http.agent property, which is the agent HttpURLConnection sends; it may be
        // null.
        return System.getProperty("http.agent");
    }

    /** The last known latitude and longitude, or null without permission or fix. */
    public static double[] getLocation(Context context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enabled providers are tried in the order returned, and the first with a cached fix wins,
        // with no check of its age or accuracy.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return new double[]{location.getLatitude(), location.getLongitude()};
            }
        }
        return null;
    }

    public static boolean isOpenDevelopmentSettings(Context context) {
        // A setting absent on the device reads as the default 0, so false.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isOpenUsbDebug(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /** Whether Huawei Share (the vendor's nearby file sharing) is switched on. */
    public static boolean isOpenHwShare(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "huaweishare_enable", 0) != 0;
    }
}
