/*
 * Asks the SDK server to price a Pangle bid. requestBidding puts the token, scene ad id and
 * position id into a json body and sends it to a url on the commerce host. It answers the callback
 * through ResponseDispatcher, either with the response data parsed by fastjson into
 * BiddingResponse or with a failure message. The request runs through JsonRequestBuilder, so the
 * callback fires later from its success or fail handler, not before requestBidding returns.
 */
package com.obraren.sceneadsdk.toutiao;

import b.h.a.a_2;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.JsonRequestBuilder;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResponseDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pangle's bids through the SDK server: the server takes the bidding token the Pangle SDK made and answers the price.
 */
public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public void requestBidding(String token, String sceneAdId, String positionId, HttpCallback<BiddingResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            // If building the body throws, the JSONException is swallowed and the request still
            // goes out with the keys put so far.
            body.put(a_2.a(""), token).put(a_2.a(""), sceneAdId).put(a_2.a(""), positionId);
        } catch (JSONException ignored) {
        }
        JsonRequestBuilder.newBuilder(AdCoreConfig.getContext())
                .url(NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), a_2.a(""), a_2.a("")))
                .json(body)
                .success(data -> {
                    // An answer without data is reported as a failure, so success is signalled
                    // only with a parsed BiddingResponse.
                    if (data == null) {
                        ResponseDispatcher.notifyFail(callback, a_2.a(""));
                    } else {
                        ResponseDispatcher.notifySuccess(callback, JSON.parseObject(data.toString(), BiddingResponse.class));
                    }
                })
                .fail(error -> ResponseDispatcher.notifyFail(callback, error.getMessage()))
                .build()
                .request();
    }
}
