package com.obraren.sceneadsdk.base.net;

/**
 * {@link HttpCallback} under the name the pre-download code uses.
 */
public interface NetRequestListener<T> extends HttpCallback<T> {
}
