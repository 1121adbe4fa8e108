/*
 * Builds withdrawal requests in steps that share mutable state. start() creates a fresh
 * NetRequest.Builder and an empty JSONObject, the setters attach listeners to that builder, put
 * adds body fields, and a submit method sends the request as POST to a commerce-host URL and then
 * clears both fields. Calls must follow the order start, setters and put, then one submit. A
 * non-null setter, put or submit called before start, or after a submit without a new start,
 * throws a NullPointerException from checkNotNull. Volley errors are wrapped into a WithdrawError
 * with code 11 before they reach the caller's ResultListener.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.ResultListener;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.strings.codec.LogStringHelper;

public class WithdrawRequestBuilder extends BaseNetRequest implements WithdrawApi {

    /**
     * Both request and params are null outside a start-to-submit cycle, and checkNotNull guards
     * every use.
     */
    private NetRequest.Builder request;
    private JSONObject params;
    /**
     * The callbacks read these fields when the response arrives, not when the setter ran, so
     * whichever listener is stored at that moment receives it.
     */
    private ResultListener<WithdrawError> errorListener;
    private ResultListener<JSONObject> successListener;

    public WithdrawRequestBuilder(Context context) {
        super(context);
    }

    /**
     * Turns a missing start() into an immediate NullPointerException instead of a failure deeper
     * in the chain.
     */
    private void checkNotNull(@Nullable Object object) {
        if (object == null) {
            throw new NullPointerException(LogStringHelper.decode(""));
        }
    }

    // Sends the pending request as POST and resets the builder state
    private void send(String url) {
        request
                .method(Request.Method.POST)
                .url(url)
                .body(params)
                .build()
                .execute();
        // Clearing both fields forces a new start() before the next request, while the listener
        // fields stay set.
        request = null;
        params = null;
    }

    public WithdrawRequestBuilder start() {
        request = newRequest();
        params = new JSONObject();
        return this;
    }

    public WithdrawRequestBuilder setErrorListener(ResultListener<WithdrawError> errorListener) {
        // A null listener is ignored and leaves any earlier one in place, without checking that
        // start() was called.
        if (errorListener == null) {
            return this;
        }
        checkNotNull(request);
        this.errorListener = errorListener;
        request.errorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (WithdrawRequestBuilder.this.errorListener != null) {
                    // Every Volley failure maps to code 11, carrying the error's message, which
                    // can be null.
                    WithdrawRequestBuilder.this.errorListener.onResult(new WithdrawError(11, error.getMessage()));
                }
            }
        });
        return this;
    }

    /**
     * A JSONException is only logged and the chain goes on without that field, and params must
     * already exist.
     */
    public WithdrawRequestBuilder put(String key, Object value) {
        checkNotNull(params);
        try {
            params.put(key, value);
        } catch (JSONException e) {
            LogUtils.loge(LogStringHelper.decode(""), e);
        }
        return this;
    }

    public WithdrawRequestBuilder setSuccessListener(ResultListener<JSONObject> successListener) {
        if (successListener == null) {
            return this;
        }
        checkNotNull(request);
        this.successListener = successListener;
        request.listener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (WithdrawRequestBuilder.this.successListener != null) {
                    WithdrawRequestBuilder.this.successListener.onResult(response);
                }
            }
        });
        return this;
    }

    /**
     * money, point, transferAutoId and, when non-empty, userId go into an inner JSON. That JSON is
     * encrypted with AESUtils and stored as one field of params, beside any fields added through
     * put.
     */
    public void submit(String userId, int money, double point, int transferAutoId) {
        checkNotNull(request);
        String url = buildCommerceUrl(LogStringHelper.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LogStringHelper.decode(""), money);
            jsonObject.put(LogStringHelper.decode(""), point);
            jsonObject.put(LogStringHelper.decode(""), transferAutoId);

            // TextUtils.isEmpty treats null and empty alike, so in both cases the field is left
            // out.
            if (!TextUtils.isEmpty(userId)) {
                jsonObject.put(LogStringHelper.decode(""), userId);
            }

            String encryptStr = AESUtils.encrypt(jsonObject.toString());
            params.put(LogStringHelper.decode(""), encryptStr);
        } catch (Exception e) {
            // send still runs after a failure, so the request goes out without the encrypted
            // field.
            e.printStackTrace();
        }
        send(url);
    }

    /**
     * Joins the commerce host, getPath() and the endpoint segment into one URL.
     */
    protected String buildCommerceUrl(String url) {
        return NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), getPath(), url);
    }

    /**
     * Sends only the fields added through put, with no encrypted payload.
     */
    public void submitWithdrawRecord() {
        checkNotNull(request);
        String url = buildCommerceUrl(LogStringHelper.decode(""));
        send(url);
    }

    /**
     * Like submitWithdrawRecord, it posts just the put fields, to its own endpoint.
     */
    public void submitCancel() {
        checkNotNull(request);
        String url = buildCommerceUrl(LogStringHelper.decode(""));
        send(url);
    }

    /**
     * Path segment placed between the host and the endpoint by buildCommerceUrl.
     */
    @Override
    protected String getPath() {
        return LogStringHelper.decode("");
    }
}
