package com.obraren.sceneadsdk.base.net;

/**
 * The outcome of a request, handed on as a value or as a failure message.
 */
public interface HttpCallback<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
