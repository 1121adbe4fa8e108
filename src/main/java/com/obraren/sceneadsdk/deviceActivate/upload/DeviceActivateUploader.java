/*
 * Sends device-activation and user-agreement reports as JSON POST requests through the base
 * network request class. uploadActivation gathers install time, user agents, optional location,
 * device-setting flags, SIM state and the activate ID. It then records the install time, sending a
 * SensorsDataTracker event only when that time differs from the persisted one. reportUserAgreement
 * posts an agreement flag with the given id and, if the request is built and sent, also tracks it
 * with SensorsDataTracker.
 */
package com.obraren.sceneadsdk.deviceActivate.upload;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.JsonRequestBuilder;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.prefs.LongPrefs;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils2;
import com.obraren.sceneadsdk.deviceActivate.ActivateIdProvider;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatUtil;

import strings.helper.codec.LogStringHelper;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActivateUploader extends BaseNetRequest{

    /**
     * The LongPrefs store is opened when the instance is constructed and needs AdCoreConfig's
     * application to be available by then.
     */
    private LongPrefs prefs = new LongPrefs(AdCoreConfig.getApplication(), LogStringHelper.decode(""));

    /**
     * Loaded once per instance, so a change written through another instance is not seen until a
     * new uploader is created.
     */
    private long lastInstallTime = prefs.getLong(LogStringHelper.decode(""));

    public DeviceActivateUploader(Context context) {
        super(context);
    }

    /**
     * Skips repeat work when the install time is unchanged. Only a new value is persisted and
     * reported, so repeated activations with the same install time send the tracking event once.
     */
    private void updateInstallTime(long installTime) {
        if (installTime != lastInstallTime) {
            lastInstallTime = installTime;
            prefs.putLong(LogStringHelper.decode(""),lastInstallTime);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(LogStringHelper.decode(""), AdCoreConfig.getProductId());
                jsonObject.put(LogStringHelper.decode(""), DateFormatUtil.formatTime(lastInstallTime,  null));
                SensorsDataTracker.getInstance().track(LogStringHelper.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String buildUrl(String service) {
        // Both the host and the tag come from this class, so each service path is resolved under
        // getTag().
        return NetSeverUtils.buildUrl(NetSeverUtils.getHost(), getTag(), service);
    }

    /**
     * 上传设备激活
     */
    public void uploadActivation(Response.Listener<JSONObject> activateListener, Response.ErrorListener errorListener) {
        String url = buildUrl(LogStringHelper.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();

            long installTime = Machine.getInstallTime(context);
            jsonObject.put(LogStringHelper.decode(""), installTime);

            String userAgent = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();

            if (!TextUtils.isEmpty(userAgent)) {
                // User-agent strings are URL-encoded before they go into the JSON body. Empty or
                // null values leave their key out.
                jsonObject.put(LogStringHelper.decode(""), URLEncoder.encode(userAgent));
            }

            if (!TextUtils.isEmpty(userAgentHttp)) {
                jsonObject.put(LogStringHelper.decode(""), URLEncoder.encode(userAgentHttp));
            }

            // Location is added only when the configuration enables location attribution and
            // Machine returns a non-null array. Index 0 and index 1 go under separate keys.
            if (AdCoreConfig.getParams().isEnableLocationAttribution()) {
                double[] location = Machine.getLocation(context);
                if (location != null) {
                    jsonObject.put(LogStringHelper.decode(""), location[0]);
                    jsonObject.put(LogStringHelper.decode(""), location[1]);
                }
            }

            jsonObject.put(LogStringHelper.decode(""), Machine.isOpenDevelopmentSettings(context));
            jsonObject.put(LogStringHelper.decode(""), Machine.isOpenUsbDebug(context));
            jsonObject.put(LogStringHelper.decode(""), NetworkUtils2.hasActiveInterface());
            jsonObject.put(LogStringHelper.decode(""), PhoneUtils.isSimCardReady());

            String activateId = ActivateIdProvider.getInstance().getActivateId();
            if (!TextUtils.isEmpty(activateId)) {
                // The activate ID is sent as a one-element JSON array rather than as a plain
                // string.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(activateId);
                jsonObject.put(LogStringHelper.decode(""), jsonArray);
            }
            jsonObject.put(LogStringHelper.decode(""), Machine.isOpenHwShare(context));

            LogUtils.logd(LogStringHelper.decode(""), LogStringHelper.decode("") + jsonObject.toString());

            // The request is only queued here. Success and failure reach the caller's listeners
            // asynchronously.
            JsonRequestBuilder.newBuilder(context).url(url).json(jsonObject).success(activateListener).fail(errorListener).method(Request.Method.POST).build().request();

            // Runs right after the request is issued, not in the success listener, so the install
            // time is saved and tracked even if the upload later fails. Any exception thrown
            // earlier skips it.
            updateInstallTime(installTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in three stages, and a failure in either of the first two returns before the tracking
     * event, so an agreement is tracked only when its POST was built and sent. No listeners are
     * attached, so the server response is not observed.
     */
    public void reportUserAgreement(String idfv) {
        String url = buildUrl(LogStringHelper.decode(""));

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(LogStringHelper.decode(""), true);
            jsonObject.put(LogStringHelper.decode(""), idfv);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            LogUtils.logd(LogStringHelper.decode(""), LogStringHelper.decode("") + idfv);
            JsonRequestBuilder.newBuilder(context).url(url).json(jsonObject).method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 请求神策
        try {
            JSONObject params = new JSONObject();

            params.put(LogStringHelper.decode(""), AdCoreConfig.getProductId());
            params.put(LogStringHelper.decode(""),idfv);
            SensorsDataTracker.getInstance().track(LogStringHelper.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTag() {
        // The tag becomes part of every URL that buildUrl creates for this class.
        return LogStringHelper.decode("");
    }
}
