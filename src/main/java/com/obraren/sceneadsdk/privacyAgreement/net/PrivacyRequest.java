/*
 * Posts a privacy agreement report to the commerce server through one lazily created request
 * object. reportPrivacy builds the URL from the commerce host, getUrlPath and a second module,
 * puts rule, an optional skipRule and categoryCode into a JSON body, and sends it as a POST with
 * the inherited request builder. The outcome is only logged and never returned to the caller.
 */
package com.obraren.sceneadsdk.privacyAgreement.net;

import android.text.TextUtils;

import base.helper.strings.LogStringHelper;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class PrivacyRequest extends BaseNetRequest {

    protected PrivacyRequest() {
        // The application comes from AdCoreConfig at the moment the holder class first loads, on
        // the first getInstance call.
        super(AdCoreConfig.getApplication());
    }

    public static PrivacyRequest getInstance() {
        // The holder loads on first access, and class initialization runs once, so one instance is
        // built lazily.
        return Holder.INSTANCE;
    }

    public void reportPrivacy(String rule, String skipRule, String categoryCode) {
        String url = buildUrl(LogStringHelper.decode(""));

        try {
            JSONObject params = new JSONObject();
            params.put(LogStringHelper.decode(""), rule);
            // skipRule is left out of the body when null or empty, while rule and categoryCode are
            // put unconditionally.
            if(!TextUtils.isEmpty(skipRule)){
                params.put(LogStringHelper.decode(""), skipRule);
            }
            params.put(LogStringHelper.decode(""), categoryCode);

            requestBuilder().url(url)
                    .json(params)
                    .success(response -> LogUtils.logd(LogStringHelper.decode(""), LogStringHelper.decode("")))
                    .fail(e -> {
                        // Failures are only logged with the error message; there is no retry.
                        String text = LogStringHelper.decode("") + e.getMessage();
                        LogUtils.logd(LogStringHelper.decode(""), text);
                    })
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            // Errors while building the body or the request are printed and dropped, and nothing
            // is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return LogStringHelper.decode("");
    }

    @Override
    protected String buildUrl(String secondModule) {
        // Joins the commerce host, this class's path and the given module through NetSeverUtils.
        return NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), getUrlPath(), secondModule);
    }

    private static class Holder {
        private static final PrivacyRequest INSTANCE = new PrivacyRequest();
    }
}
