/*
 * Posts the product id from IModuleSceneAdService and the requested launch id as JSON to the URL
 * built from this class's tag. AdLaunchManager supplies the listeners and receives the URL
 * response or the error.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;

import common.strings.codec.LogStringHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

public class AdLaunchRequest extends BaseNetRequest {

    String tag =  LogStringHelper.decode("");

    @Override
    protected String getPath() {
        return LogStringHelper.decode("");
    }

    protected AdLaunchRequest(Context context) {
        super(context);
    }

    /**
     * Any exception while building or sending, including a failed service lookup, is only printed;
     * neither listener then runs, so the caller's callback is never called.
     */
    protected void sendRequest(int id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl(tag);

        try {
            JSONObject param = new JSONObject();
            param.put(LogStringHelper.decode(""), ServiceLocator.get(IModuleSceneAdService.class).getPrdId());
            param.put(LogStringHelper.decode(""), id);
            requestBuilder().url(url).json(param)
                    .success(listener).fail(errorListener).method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
