package com.obraren.sceneadsdk.support.functions.withdraw;

/** Hears the result of a withdraw call. */
public interface ResultListener<T> {

    void onResult(T result);
}
