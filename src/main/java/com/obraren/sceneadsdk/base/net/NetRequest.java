/*
 * Wraps a JsonRequestBuilder behind a Builder whose setters forward one to one (body to json,
 * listener to success, errorListener to fail); build() hands that same builder to a NetRequest,
 * and execute() sends it.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * A request to the SDK server built in the withdraw and pre-download code's form; it goes out as a
 * {@link JsonRequestBuilder} request.
 */
public class NetRequest {

    /**
     * Shared with the Builder that made it, so setters called on that Builder after build() still
     * change what execute() sends.
     */
    private final JsonRequestBuilder request;

    private NetRequest(JsonRequestBuilder request) {
        this.request = request;
    }

    public static Builder from(Context context) {
        return new Builder(context);
    }

    /**
     * Each call queues a new Volley request with fresh common parameters and sign.
     */
    public void execute() {
        request.request();
    }

    public static class Builder {

        private final JsonRequestBuilder request;

        Builder(Context context) {
            request = JsonRequestBuilder.newBuilder(context);
        }

        public Builder url(String url) {
            request.url(url);
            return this;
        }

        public Builder body(JSONObject body) {
            request.json(body);
            return this;
        }

        public Builder method(int method) {
            request.method(method);
            return this;
        }

        /**
         * The count becomes the maximum number of retries in DefaultRetryPolicy.
         */
        public Builder retry(int retry) {
            request.retry(retry);
            return this;
        }

        public Builder listener(Response.Listener<JSONObject> listener) {
            request.success(listener);
            return this;
        }

        public Builder errorListener(Response.ErrorListener errorListener) {
            request.fail(errorListener);
            return this;
        }

        public NetRequest build() {
            return new NetRequest(request);
        }
    }
}
