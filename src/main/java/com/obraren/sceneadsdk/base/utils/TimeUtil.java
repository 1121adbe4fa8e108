package com.obraren.sceneadsdk.base.utils;

/** The clock statistics are stamped with. */
public class TimeUtil {

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
