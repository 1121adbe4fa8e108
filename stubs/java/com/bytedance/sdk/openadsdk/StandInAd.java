/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): what every ad object it hands out has. */
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import b.h.a.a_2;

/**
 * An ad the stand-in loaded. The user's acts on it are public methods that drive the listener the project set;
 * an act the ad's kind lacks does nothing.
 */
public abstract class StandInAd {

    private static StandInAd last;

    private final String requestId = UUID.randomUUID().toString();

    StandInAd() {
        last = this;
    }

    /** the ad the stand-in handed out last, for a test or the example to act on */
    public static StandInAd last() {
        return last;
    }

    /** the request id, under the key the SDK reads it by */
    public Map<String, Object> getMediaExtraInfo() {
        return Collections.singletonMap(a_2.a(""), requestId);
    }

    /** The stand-in downloads no app, so the listener hears nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void click() {
    }

    public void skip() {
    }

    public void finishVideo() {
    }

    public void reward() {
    }

    public void close() {
    }
}
