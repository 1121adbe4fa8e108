/*
 * Fetches a preload configuration from the backend and hands the parsed result to a
 * caller-supplied listener. A lazily created singleton builds the request URL once from the base
 * host. getPreloadConfig sends a GET through NetRequest. A response goes to handleConfigResponse,
 * which logs it and parses it into PreloadConfig; an error goes to notifyFailure.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import android.content.Context;

import b.h.a.a_2;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.ListenerNotifier;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class PreDownloadRepository {

    private String configUrl;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PreDownloadRepository instance;
    private static final String preloadTag = a_2.a("");

    private PreDownloadRepository() {
        // The URL is fixed at construction, so a later change to the base host does not reach an
        // instance that already exists.
        configUrl = NetSeverUtils.getBaseHost() +  a_2.a("") + a_2.a("");
    }

    public static PreDownloadRepository getInstance() {
        if (instance == null) {
            synchronized (PreDownloadRepository.class) {
                // This second null check, taken under the lock, stops two threads that both saw
                // null from each creating an instance.
                if (instance == null) {
                    instance = new PreDownloadRepository();
                }
            }
        }
        return instance;
    }

    public void getPreloadConfig(Context context, NetRequestListener<PreloadConfig> listener) {
        NetRequest.from(context)
                .url(configUrl)
                .method(Request.Method.GET)
                .listener(response -> handleConfigResponse(listener, response))
                .errorListener(error -> notifyFailure(listener, error))
                .build()
                .execute();
    }

    private static void notifyFailure(NetRequestListener listener, VolleyError error) {
        // Only the message text is forwarded; any status code or body held in the VolleyError is
        // dropped.
        ListenerNotifier.notifyFail(listener, error.getMessage());
    }

    private static void handleConfigResponse(NetRequestListener listener, JSONObject response) {
        LogUtils.logi(null, a_2.a("") + response.toString());
        PreloadConfig preloadConfig = PreloadConfig.parseJson(response);
        LogUtils.logi(null, a_2.a("") + preloadConfig);
        ListenerNotifier.notifySuccess(listener, preloadConfig);
    }
}
