/*
 * Posts the app id, code id and buyer id to the SDK server as JSON. The reply is parsed into a
 * GdtCtiResponse with fastjson and passed to the callback through ResponseDispatcher. Failures
 * reach the callback through the same dispatcher. One instance, built on the application context,
 * serves all callers.
 */
package com.obraren.sceneadsdk.gdt;

import android.content.Context;

import text.decode.helper.LogStringHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.ResponseDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the SDK server to bid for a GDT ad server-to-server, with the app id, the code id and this device's buyer id.
 */
public class GdtApiBiz extends BaseNetRequest {

    private static GdtApiBiz instance;

    private GdtApiBiz(Context context) {
        super(context);
    }

    /**
     * synchronized, so two threads calling it for the first time at once cannot build two
     * instances. The instance captures whatever application AdCoreConfig holds at that moment.
     */
    public static synchronized GdtApiBiz getInstance() {
        if (instance == null) {
            instance = new GdtApiBiz(AdCoreConfig.getApplication());
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return LogStringHelper.decode("");
    }

    public void getGdtCti(String appId, String posId, String buyerId, HttpCallback<GdtCtiResponse> callback) {
        try {
            JSONObject json = new JSONObject()
                    .put(LogStringHelper.decode(""), appId)
                    .put(LogStringHelper.decode(""), posId)
                    .put(LogStringHelper.decode(""), buyerId);
            // The reply data goes through String.valueOf before parsing, so it is parsed as text
            // whatever type the request layer hands over. On failure, only the error's message is
            // passed on.
            requestBuilder().url(getUrl(LogStringHelper.decode(""))).json(json).method(Request.Method.POST)
                    .success(data -> ResponseDispatcher.notifySuccess(callback, JSON.parseObject(String.valueOf(data), GdtCtiResponse.class)))
                    .fail(error -> ResponseDispatcher.notifyFail(callback, error.getMessage()))
                    .build()
                    .request();
        } catch (JSONException e) {
            // A failure to build the JSON reaches the callback through notifyFail, like a request
            // error, so callers have one failure route.
            ResponseDispatcher.notifyFail(callback, e.getMessage());
        }
    }
}
