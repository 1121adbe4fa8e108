package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * A group of calls to the SDK server: url = base url / module path / function. Subclasses name
 * the module path under whichever hook they override (getPath, getUrlPath, getTag, getFunName)
 * and may change the host (getHost, getBaseUrl) or the whole url (buildUrl).
 */
public abstract class BaseNetRequest {

    protected Context context;

    public BaseNetRequest(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    protected String getHost() {
        return NetSeverUtils.getHost();
    }

    protected String getBaseUrl() {
        return getHost();
    }

    protected String getPath() {
        return "";
    }

    protected String getUrlPath() {
        return getPath();
    }

    protected String getTag() {
        return getUrlPath();
    }

    protected String getFunName() {
        return getTag();
    }

    protected String buildUrl(String fun) {
        return NetSeverUtils.buildUrl(getBaseUrl(), getFunName(), fun);
    }

    protected String getUrl(String fun) {
        return buildUrl(fun);
    }

    protected JsonRequestBuilder requestBuilder() {
        return JsonRequestBuilder.newBuilder(context);
    }

    protected NetRequest.Builder newRequest() {
        return NetRequest.from(context);
    }
}
