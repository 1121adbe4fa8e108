package com.obraren.sceneadsdk.base.utils;

import java.util.UUID;

/** The id of this run of the app, one for the process; statistics carry it. */
public class SessionUtil {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId() {
        return SESSION_ID;
    }
}
