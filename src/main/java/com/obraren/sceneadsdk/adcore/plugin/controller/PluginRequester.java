/*
 * Sends the plugin-list request: a POST to a path resolved through BaseNetRequest.getUrl, with a
 * JSON body carrying the plugin type. The Volley success and error listeners are passed straight
 * through. The server base address comes from a system property, with a built-in fallback.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import strings.codec.helper.LogStringHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class PluginRequester extends BaseNetRequest {

    private final String tag = PluginRequester.class.getSimpleName();

    PluginRequester(Context context) {
        super(context);
    }

    /**
     * Exposes the base class's context, which PluginController uses to find the plugin folder.
     */
    public Context getContext() {
        return context;
    }

    void requestPluginList(int pluginType,
                 Response.Listener<JSONObject> successCallback,
                 Response.ErrorListener errorCallback) {
        String url = getUrl(LogStringHelper.decode(""));
        try {

            JSONObject json = new JSONObject();
            json.put(LogStringHelper.decode(""),pluginType);
            // JSON errors and builder errors are caught and only logged. In that case neither
            // callback fires, so the caller is never notified.
            requestBuilder()
                    .url(url)
                    .json(json)
                    .success(successCallback)
                    .fail(errorCallback)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            LogUtils.loge(LogStringHelper.decode(""), LogStringHelper.decode("") + e.getLocalizedMessage());
        }
    }

    @Override
    protected String getBaseUrl() {
        // A value set for NetSeverUtils.SERVER_PROPERTY overrides the default base address.
        return System.getProperty(NetSeverUtils.SERVER_PROPERTY, LogStringHelper.decode(""));
    }
}
