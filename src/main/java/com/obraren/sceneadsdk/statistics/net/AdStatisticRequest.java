package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import common.strings.codec.LogStringHelper;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;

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

	protected void sendRequest(int code, String prdId, String adName,
							   String  adPositionId, String adSource, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
	}
}
