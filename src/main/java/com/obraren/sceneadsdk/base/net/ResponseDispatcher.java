package com.obraren.sceneadsdk.base.net;

/**
 * Hands a result or a failure to a callback that may be absent.
 */
public class ResponseDispatcher {

    public static <T> void notifySuccess(HttpCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void notifyFail(HttpCallback<?> callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
