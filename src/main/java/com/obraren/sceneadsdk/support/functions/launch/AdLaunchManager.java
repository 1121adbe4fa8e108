/*
 * Turns a positive numeric id into a URL through AdLaunchRequest, keeping each server answer in a
 * per-id cache, and then either opens the URL with LaunchUtils or shows a short toast. fetchUrl
 * does the lookup, deliverUrl decides whether the URL can be launched, and launchById combines
 * both.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import common.strings.codec.LogStringHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdLaunchManager {

    private static volatile AdLaunchManager instance = null;

    public static AdLaunchManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLaunchManager.class) {
                if (instance == null) {
                    instance = new AdLaunchManager(context);
                }
            }
        }
        return instance;
    }

    private Context context;
    private AdLaunchRequest client;
    /**
     * Holds every successful response, including empty URLs, so an id whose lookup returned
     * nothing is not asked for again; failed requests are not stored and are retried on the next
     * call.
     */
    private Map<Integer, String> urlCache = new HashMap<>();

    public AdLaunchManager(Context context) {
        client = new AdLaunchRequest(context);
        this.context = context.getApplicationContext();
    }

    /**
     * An empty URL, or one equal to a reserved decoded value, is reported as not launchable with a
     * null URL.
     */
    private void deliverUrl(String url, UrlCallback callback) {
        if (TextUtils.isEmpty(url) || url.equals(LogStringHelper.decode(""))) {
            callback.onResult(false, null);
        }else{
            callback.onResult(true,url);
        }
    }

    public void launchById(final int id){
        fetchUrl(id, new UrlCallback() {
            @Override
            public void onResult(boolean canLaunch, String url) {
                if(canLaunch) {
                    // Puts the URL between a decoded prefix and suffix before launching it.
                    url = LogStringHelper.decode("") + url + LogStringHelper.decode("");
                    LaunchUtils.launch(context, url);
                }else{
                    ToastUtils.makeText(context, LogStringHelper.decode(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void fetchUrl(final int id, final UrlCallback callback) {
        // Ids of 0 or below are rejected at once, with no request and no cache entry.
        if(id <= 0){
            callback.onResult(false, null);
            return;
        }

        if(urlCache.containsKey(id)){
            String url = urlCache.get(id);
            deliverUrl(url, callback);
            return;
        }

        client.sendRequest(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString returns an empty string when the key is missing, and that empty value
                // is cached and reported as not launchable.
                String url = response.optString(LogStringHelper.decode(""));
                urlCache.put(id, url);
                deliverUrl(url, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is not cached, so a later call for the same id sends a new request.
                callback.onResult(false, null);
            }
        });
    }
}
