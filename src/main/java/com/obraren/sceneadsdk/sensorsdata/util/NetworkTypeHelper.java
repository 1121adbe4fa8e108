/*
 * Maps the connection type reported by the utilcode NetworkUtils onto one of a fixed set of
 * decoded labels, reading the current state on each call.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

import codec.strings.core.LogStringHelper;

public class NetworkTypeHelper {

    public static String getNetworkType(Context context) {
        // This label is kept for every type not listed below, such as no connection or an unknown
        // type.
        String networkType = LogStringHelper.decode("");
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_ETHERNET:
                networkType = LogStringHelper.decode("");
                break;
            case NETWORK_WIFI:
                networkType = LogStringHelper.decode("");
                break;
            case NETWORK_4G:
                networkType = LogStringHelper.decode("");
                break;
            case NETWORK_3G:
                networkType = LogStringHelper.decode("");
                break;
            case NETWORK_2G:
                networkType = LogStringHelper.decode("");
                break;

        }
        return networkType;
    }
}
