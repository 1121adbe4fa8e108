/*
 * Sends withdrawal-related POST requests to the commerce host. Each public method builds a URL,
 * packs its arguments into a JSONObject body, and passes both, together with the caller's Volley
 * listeners, to a request from the parent's newRequest(). Results reach the caller only through
 * those listeners, since the methods return nothing. If filling the body or building the request
 * throws, the exception is printed and no request is sent, so neither listener fires. postRecord
 * differs from the others: it builds its URL with the parent's one-argument buildUrl and asks for
 * one retry.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import sdk.strings.codec.LogStringHelper;

public class WithdrawRequest extends BaseNetRequest {


    /**
     * Log tag used only by postRecord's error log.
     */
    private static final String tag = LogStringHelper.decode("");

    public WithdrawRequest(Context context) {
        super(context);
    }

    /**
     * Puts account, name and autoId into the body under keys from LogStringHelper.decode, then
     * posts it to an endpoint on the commerce host.
     */
    public void postWithdraw(int autoId, String account, String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), LogStringHelper.decode(""), LogStringHelper.decode(""));
        try {

            JSONObject params = new JSONObject();
            params.put(LogStringHelper.decode(""), account);
            params.put(LogStringHelper.decode(""), name);
            params.put(LogStringHelper.decode(""), autoId);

            // The chain is the same in every post method: URL, body, both listeners, POST, then
            // build and execute.
            newRequest()
                    .url(url)
                    .body(params)
                    .listener(listener)
                    .errorListener(errorListener)
                    .method(Request.Method.POST)
                    .build().execute();
        } catch (Exception e) {
            // A failure here is only printed, and errorListener is not called, so a caller waiting
            // on a callback gets none.
            e.printStackTrace();
        }
    }

    /**
     * The body holds only billId. The shape matches postStatus and postRecord, and only the
     * endpoint segments differ.
     */
    public void postQuery(String billId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), LogStringHelper.decode(""), LogStringHelper.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(LogStringHelper.decode(""), billId);

            newRequest()
                    .url(url)
                    .body(params)
                    .listener(listener)
                    .errorListener(errorListener)
                    .method(Request.Method.POST)
                    .build().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the phone number and verification code as two body fields.
     */
    public void postVerify(String userPhoneNum, String verifyCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), LogStringHelper.decode(""), LogStringHelper.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(LogStringHelper.decode(""), userPhoneNum);
            params.put(LogStringHelper.decode(""), verifyCode);

            newRequest()
                    .url(url)
                    .body(params)
                    .listener(listener)
                    .errorListener(errorListener)
                    .method(Request.Method.POST)
                    .build().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same one-field billId body as postQuery, posted to its own endpoint segments.
     */
    public void postStatus(String billId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), LogStringHelper.decode(""), LogStringHelper.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(LogStringHelper.decode(""), billId);

            newRequest()
                    .url(url)
                    .body(params)
                    .listener(listener)
                    .errorListener(errorListener)
                    .method(Request.Method.POST)
                    .build().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the URL with the inherited one-argument buildUrl instead of NetSeverUtils.buildUrl
     * with the commerce host.
     */
    public void postRecord(String billId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = buildUrl(LogStringHelper.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(LogStringHelper.decode(""), billId);

            // retry(1) is set only here; the other post methods leave retry unset on the builder.
            newRequest()
                    .url(url)
                    .body(params)
                    .listener(listener)
                    .errorListener(errorListener)
                    .method(Request.Method.POST)
                    .retry(1)
                    .build().execute();
        } catch (Exception e) {
            // This method also logs through LogUtils under tag, while the others only print the
            // stack trace.
            LogUtils.loge(tag, e);
            e.printStackTrace();
        }
    }

    /**
     * Path segment this request class supplies to the parent.
     */
    @Override
    protected String getPath() {
        return LogStringHelper.decode("");
    }
}
