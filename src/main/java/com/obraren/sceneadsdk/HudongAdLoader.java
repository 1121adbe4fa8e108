/*
 * Loads ads from a remote source and reports the result to a caller's callback. A single shared
 * instance wraps an AdRequester built on the application context. loadAd has AdRequester fetch a
 * JSON response, parses one string field of it into an HdAdBean, and rejects a null bean or one
 * with an empty jump protocol through notifyFail. A usable bean is wrapped in HdAdData and handed
 * to onAdLoaded. sendPing is separate: it fires a GET on the shared Volley queue and only logs the
 * outcome. Results and failures both reach the callback through ThreadUtils.postToMain.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.text.TextUtils;

import base.helper.strings.LogStringHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.obraren.sceneadsdk.base.net.RequestQueueHolder;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class HudongAdLoader {

    private static final String logTag = LogStringHelper.decode("");

    private final AdRequester adRequester;
    private Context appContext;

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * reference to a partly constructed loader.
     */
    private volatile static HudongAdLoader instance;
    
    private HudongAdLoader(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold on to
        // the Activity or other context it was created from.
        appContext = context.getApplicationContext();
        adRequester = new AdRequester(appContext);
    }
    
    /**
     * The context passed on the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static HudongAdLoader getInstance(Context context) {
        if (instance == null) {

            synchronized (HudongAdLoader.class) {
                if (instance == null) {
                    instance = new HudongAdLoader(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * The message is logged even when callback is null, so a failure with no listener still leaves
     * a trace.
     */
    private void notifyFail(final AdLoadCallback callback, final String msg) {
        LogUtils.logi(null, msg);

        if (callback == null) {
            return;
        }
        
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onFail(msg);
            }
        });
    }

    /**
     * Null or empty URLs are skipped. Neither outcome is reported to the caller; the response and
     * any error are only logged.
     */
    public void sendPing(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        RequestQueueHolder.getRequestQueue(appContext).add(new JsonObjectRequest(
                Request.Method.GET,
                url,
                new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + error.getMessage());
                    }
                }
        ));
    }

    /**
     * With a null callback the request is still made. Failures are only logged, and a successful
     * result is dropped at the check before posting.
     */
    public void loadAd(String pid, final AdLoadCallback callback) {
        adRequester.requestAd(pid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                // The ad payload is a string field inside the response object, and it is parsed a
                // second time into HdAdBean.
                final HdAdBean bean = JSON.parseObject(jsonObject.optString(LogStringHelper.decode("")),
                        HdAdBean.class);
                
                if (bean == null) {
                    notifyFail(callback, LogStringHelper.decode(""));
                    return;
                }

                // A bean with no jump protocol counts as a failed load, just like a bean that
                // could not be parsed.
                if (TextUtils.isEmpty(bean.getJumpProtocol())) {
                    notifyFail(callback, LogStringHelper.decode(""));
                    return;
                }

                if (callback == null) {
                    return;
                }

                // HdAdData is built inside the posted runnable, so it is created on the same
                // thread that runs onAdLoaded.
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        HdAdData adData = new HdAdData(bean, callback);

                        callback.onAdLoaded(adData);
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyFail(callback, volleyError.getMessage());
            }
        });
    }
}
