/*
 * Sends one POST whose JSON body carries the position id, and hands the reply or the error to the
 * Volley listeners the caller passes in.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import base.helper.strings.LogStringHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the SDK server for the interactive (Hudong) ad of a position. */
public class AdRequester extends BaseNetRequest {

    public AdRequester(Context context) {
        super(context);
    }

    public void requestAd(String pid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            // If put throws, the trace is printed and the request still goes out with a body
            // missing the pid.
            params.put(LogStringHelper.decode(""), pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path comes from getUrl, which adds it to the base of BaseNetRequest.
        requestBuilder().url(getUrl(LogStringHelper.decode(""))).json(params).success(listener).fail(errorListener)
                .method(Request.Method.POST).build().request();
    }
}
