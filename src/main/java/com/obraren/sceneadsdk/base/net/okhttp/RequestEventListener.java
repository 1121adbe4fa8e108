/*
 * An OkHttp event listener that times each call from start to end and logs the duration, or logs
 * the exception when the call fails.
 */
package com.obraren.sceneadsdk.base.net.okhttp;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how long each OkHttp call took and how it ended.
 */
public class RequestEventListener extends EventListener {

    private long start;

    public static EventListener.Factory factory() {
        // A new listener per call, so the start field belongs to that one call.
        return call -> new RequestEventListener();
    }

    @Override
    public void callStart(Call call) {
        start = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        LogUtils.logv(null, call.request().url() + " " + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        LogUtils.logv(null, call.request().url() + " " + ioe);
    }
}
