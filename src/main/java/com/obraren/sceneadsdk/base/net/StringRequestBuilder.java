/*
 * Gathers a url and listeners through chained setters; request() then queues a Volley
 * StringRequest GET on the shared queue.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A plain GET of a url (an ad network's notice url), its text to the listener.
 */
public class StringRequestBuilder {

    private final Context context;
    private String url;
    private Response.Listener<String> success;
    private Response.ErrorListener fail;

    private StringRequestBuilder(Context context) {
        this.context = context;
    }

    public static StringRequestBuilder newBuilder(Context context) {
        return new StringRequestBuilder(context);
    }

    public StringRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public StringRequestBuilder success(Response.Listener<String> success) {
        this.success = success;
        return this;
    }

    public StringRequestBuilder fail(Response.ErrorListener fail) {
        this.fail = fail;
        return this;
    }

    /**
     * Returns itself; nothing is sent until request().
     */
    public StringRequestBuilder build() {
        return this;
    }

    public void request() {
        // Unlike JsonRequestBuilder, this adds no common parameters, signing or encryption; the
        // response text reaches the listener as Volley's StringRequest decodes it.
        RequestQueueHolder.getRequestQueue(context).add(new StringRequest(Request.Method.GET, url, success, fail));
    }
}
