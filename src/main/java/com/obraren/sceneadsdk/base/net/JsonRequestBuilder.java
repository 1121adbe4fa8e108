/*
 * Gathers the url, an optional JSON body, the method, the retry count and the listeners through
 * chained setters; request() then signs the common parameters, encrypts the body and queues a
 * Volley request on the shared queue. The nested request sends the common parameters in one
 * header, posts the encrypted bytes, and on reply decrypts the text, handing on data when the code
 * is 0 and a StarbabaServerError otherwise.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.util.LogStringHelper;

/**
 * A JSON request to the SDK server over Volley, in the envelope that JsonRequestSender speaks: the
 * signed common parameters go in a header, the body {data: json} is encrypted, and the encrypted
 * answer {code, msg, data} gives the listener its data, or the error listener a StarbabaServerError.
 */
public class JsonRequestBuilder {

    private final Context context;
    private String url;
    private JSONObject json;
    /**
     * This sentinel means request() picks the verb by whether a body exists.
     */
    private int method = Request.Method.DEPRECATED_GET_OR_POST;
    /**
     * Retry count for DefaultRetryPolicy; 0 means a single attempt.
     */
    private int retry;
    private Response.Listener<JSONObject> success;
    private Response.ErrorListener fail;

    private JsonRequestBuilder(Context context) {
        this.context = context;
    }

    public static JsonRequestBuilder newBuilder(Context context) {
        return new JsonRequestBuilder(context);
    }

    public JsonRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public JsonRequestBuilder json(JSONObject json) {
        this.json = json;
        return this;
    }

    public JsonRequestBuilder method(int method) {
        this.method = method;
        return this;
    }

    JsonRequestBuilder retry(int retry) {
        this.retry = retry;
        return this;
    }

    public JsonRequestBuilder success(Response.Listener<JSONObject> success) {
        this.success = success;
        return this;
    }

    public JsonRequestBuilder fail(Response.ErrorListener fail) {
        this.fail = fail;
        return this;
    }

    /**
     * Returns the same builder; nothing is sent until request().
     */
    public JsonRequestBuilder build() {
        return this;
    }

    public void request() {
        // The common parameters are built fresh on each call, so the timestamp and sign belong to
        // one request.
        JSONObject common = NetSeverUtils.getCommonParams(context);
        byte[] body = null;
        try {
            // The timestamp goes in before the sign is generated, so the sign covers it.
            common.put(LogStringHelper.decode(""), System.currentTimeMillis());
            common.put(LogStringHelper.decode(""), EncodeUtils.generateSign(common));
            // Without json the body stays null, which later selects GET; a JSONException here also
            // leaves it null.
            if (json != null) {
                JSONObject object = new JSONObject().put(LogStringHelper.decode(""), json);
                body = EncodeUtils.encrypt(object.toString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException ignored) {
        }
        // Example: with no method set and a json body the verb is POST, with neither it is GET,
        // and an explicitly set method is used as given.
        int verb = method != Request.Method.DEPRECATED_GET_OR_POST ? method
                : body == null ? Request.Method.GET : Request.Method.POST;
        EnvelopeRequest request = new EnvelopeRequest(verb, url, common.toString(), body, success, fail);
        // Default timeout, the retry count as set, and a backoff multiplier of 1, so each retry
        // keeps the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retry, 1f));
        RequestQueueHolder.getRequestQueue(context).add(request);
    }

    private static class EnvelopeRequest extends Request<JSONObject> {

        private final String common;
        private final byte[] body;
        private final Response.Listener<JSONObject> listener;

        EnvelopeRequest(int method, String url, String common, byte[] body,
                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.common = common;
            this.body = body;
            this.listener = listener;
            // Responses are neither stored in nor served from the disk cache.
            setShouldCache(false);
        }

        @Override
        public Map<String, String> getHeaders() {
            // All common parameters travel as one JSON string in a single header whose name the
            // helper decodes.
            return Collections.singletonMap(LogStringHelper.decode(""), common);
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // Any failure to decrypt or parse JSON lands in the catch and reaches the error
                // listener as a ParseError.
                JSONObject json = new JSONObject(EncodeUtils.decrypt(new String(response.data, StandardCharsets.UTF_8)));
                int code = json.optInt(LogStringHelper.decode(""));
                // A code of 0, or no code at all since optInt defaults to 0, counts as success;
                // data is null if the field is absent.
                if (code == 0) {
                    return Response.success(json.optJSONObject(LogStringHelper.decode("")), HttpHeaderParser.parseCacheHeaders(response));
                }
                StarbabaServerError error = new StarbabaServerError();
                error.setErrorCode(code);
                error.setMessage(json.optString(LogStringHelper.decode("")));
                return Response.error(error);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // With no success listener set, the result is dropped.
            if (listener != null) {
                listener.onResponse(response);
            }
        }
    }
}
