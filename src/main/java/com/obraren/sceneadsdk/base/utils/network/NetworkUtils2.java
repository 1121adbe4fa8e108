/*
 * Offers two connectivity checks: one asks ConnectivityManager about the active network, the other
 * scans network interface names for two fixed names.
 */
package com.obraren.sceneadsdk.base.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import strings.codec.util.LogStringHelper;

public class NetworkUtils2 {

    /**
     * Returns false for a null context, a missing service or no active network; otherwise it
     * returns the active network's isAvailable value.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(LogStringHelper.decode(""));
        if (cm == null) {
            return false;
        }

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        }

        return ni.isAvailable();
    }

    /**
     * 检查是否存在指定名称的网络接口
     */
    public static boolean hasActiveInterface() {
        try {
            // Collections.list copies the enumeration and throws if it is null. Any exception in
            // the scan is printed, and the method then returns false.
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface.getName().equals(LogStringHelper.decode("")) || networkInterface.getName().equals(LogStringHelper.decode(""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
