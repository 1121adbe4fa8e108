/*
 * Posts event reports as JSON to a path under the NetSeverUtils base host through one shared
 * instance. reportEvent builds an EventReportBody holding the event name and a single item with
 * the value. It serializes the body with fastjson into an org.json JSONObject and sends it as a
 * Volley POST. The reply is parsed into BidResponse for the callback. JSON conversion failures
 * reach callback.onFail before any request is made.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.JsonRequestBuilder;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.text.codec.LogStringHelper;

public class ReportClient extends BaseNetRequest{

    /**
     * INSTANCE is created when this holder class is first initialized, at the first getInstance
     * call, and JVM class initialization gives exactly one instance.
     */
    private static class InstanceHolder {
        private static final ReportClient INSTANCE = new ReportClient();
    }

    /**
     * The application context is read once, when the single instance is created.
     */
    protected ReportClient(){
        super(AdCoreConfig.getApplication());
    }

    public static ReportClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getFunName() {
        return LogStringHelper.getString("");
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    /**
     * callback must be non-null, since the success, network-failure and JSON-failure paths all
     * call it.
     */
    public final void reportEvent(String eventName, String value, HttpCallback<BidResponse> callback) {

        try {
            String path=getUrl(LogStringHelper.getString(""));
            EventReportBody body=new EventReportBody();
            body.eventName = eventName;

            EventReportBody.EventReportItem item=new EventReportBody.EventReportItem();
            item.value = value;
            // The body always carries exactly one item, holding value.
            List<EventReportBody.EventReportItem> list =new ArrayList<>();
            list.add(item);

            body.items = list;

            // fastjson writes the body to text, which is re-parsed as an org.json JSONObject for
            // the request builder; that parse can throw JSONException.
            JSONObject jsonObject=new JSONObject(JSON.toJSONString(body));

            JsonRequestBuilder.newBuilder(context)
                    .url(path)
                    .json(jsonObject)
                    .method(Request.Method.POST)
                    .success(new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // The response is turned back into text and mapped onto BidResponse
                            // with fastjson.
                            callback.onSuccess(JSON.parseObject(jsonObject.toString(),BidResponse.class));
                        }
                    })
                    .fail(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // The message passed on is VolleyError's getMessage, which may be
                            // null.
                            callback.onFail(volleyError.getMessage());
                        }
                    })
                    .build()
                    .request();

        }catch (JSONException e){
            // Only JSON conversion errors are caught here; no request is sent in that case.
            callback.onFail(e.getMessage());
        }
    }

}
