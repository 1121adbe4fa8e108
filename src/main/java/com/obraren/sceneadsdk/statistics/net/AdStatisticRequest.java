/*
 * Sends one error-statistic record as a JSON POST to the URL that BaseNetRequest builds from this
 * class's tag. The caller's Volley listeners are passed straight to the request, so
 * AdStatisticController receives the result or the error.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import common.strings.codec.LogStringHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatisticRequest extends BaseNetRequest {

	private final String tag = LogStringHelper.decode("");

	protected AdStatisticRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return LogStringHelper.decode("");
	}

	/**
	 * The five values are written under fixed decoded keys in order; a JSONException is only
	 * printed, and the request still goes out with the fields filled before it.
	 */
	protected void sendRequest(int code, String prdId, String adName,
							   String  adPositionId, String adSource, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		JSONObject params = new JSONObject();
		try {
			params.put(LogStringHelper.decode(""), code);
			params.put(LogStringHelper.decode(""), prdId);
			params.put(LogStringHelper.decode(""), adName);
			params.put(LogStringHelper.decode(""), adPositionId);
			params.put(LogStringHelper.decode(""), adSource);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBuilder().url(getUrl(tag)).json(params).success(listener).fail(errorListener)
				.method(Request.Method.POST).build().request();
	}
}
