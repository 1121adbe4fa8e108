/*
 * Posts a device-information JSON body and a short status report to services under this class's
 * tag. uploadDeviceInfo collects much the same fields as an activation upload but sends no
 * location. It leaves out SIM readiness or the activate ID when PrivacyAgreementState reports that
 * access as denied. reportStatus only logs the outcome of its own request and reports nothing to
 * the caller.
 */
package com.obraren.sceneadsdk.deviceActivate.upload;

import android.content.Context;
import android.text.TextUtils;

import strings.helper.codec.LogStringHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.JsonRequestBuilder;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils2;
import com.obraren.sceneadsdk.deviceActivate.ActivateIdProvider;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementState;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoUploader extends BaseNetRequest {

    public DeviceInfoUploader(Context context) {
        super(context);
    }

    @Override
    protected String buildUrl(String service) {
        // Resolves a service path under getTag() on the host from NetSeverUtils.
        return NetSeverUtils.buildUrl(NetSeverUtils.getHost(), getTag(), service);
    }

    public void uploadDeviceInfo(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = buildUrl(LogStringHelper.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            String userAgent = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();

            if (!TextUtils.isEmpty(userAgent)) {
                // Each user agent is URL-encoded and added only when it is non-empty.
                jsonObject.put(LogStringHelper.decode(""), URLEncoder.encode(userAgent));
            }

            if (!TextUtils.isEmpty(userAgentHttp)) {
                jsonObject.put(LogStringHelper.decode(""), URLEncoder.encode(userAgentHttp));
            }

            long installTime = Machine.getInstallTime(context);
            jsonObject.put(LogStringHelper.decode(""), installTime);

            jsonObject.put(LogStringHelper.decode(""), Machine.isOpenDevelopmentSettings(context));
            jsonObject.put(LogStringHelper.decode(""), Machine.isOpenUsbDebug(context));
            jsonObject.put(LogStringHelper.decode(""), NetworkUtils2.hasActiveInterface());

            // The SIM flag is left out entirely when SIM information is denied, rather than sent
            // as false.
            if (!PrivacyAgreementState.isSimInfoDenied()) {
                jsonObject.put(LogStringHelper.decode(""), PhoneUtils.isSimCardReady());
            }

            // When device IDs are denied, the activate ID is never read. When allowed, a non-empty
            // ID is wrapped in a one-element JSON array.
            if (!PrivacyAgreementState.isDeviceIdDenied()) {
                String activateId = ActivateIdProvider.getInstance().getActivateId();
                if (!TextUtils.isEmpty(activateId)) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(activateId);
                    jsonObject.put(LogStringHelper.decode(""), jsonArray);
                }
            }
            jsonObject.put(LogStringHelper.decode(""), Machine.isOpenHwShare(context));

            LogUtils.logd(LogStringHelper.decode(""), LogStringHelper.decode("") + jsonObject.toString());

            // The caller's listeners receive the asynchronous response. Exceptions thrown while
            // building the body are printed and send nothing.
            JsonRequestBuilder.newBuilder(context).url(url).json(jsonObject).success(successListener).fail(errorListener).method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values are posted as given, without checks, so a null idfa goes into the body as is.
     * The request comes from the inherited requestBuilder() instead of
     * JsonRequestBuilder.newBuilder.
     */
    public void reportStatus(int originIsSimReady, String idfa) {
        String url = buildUrl(LogStringHelper.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LogStringHelper.decode(""), originIsSimReady);
            jsonObject.put(LogStringHelper.decode(""), idfa);

            requestBuilder().url(url).json(jsonObject).success(response -> {
                String log = LogStringHelper.decode("") + originIsSimReady + LogStringHelper.decode("") + idfa + LogStringHelper.decode("");
                LogUtils.logd(LogStringHelper.decode(""),log);
            }).fail(error -> {
                // A failure is only logged with the error's message and is not retried.
                String log = LogStringHelper.decode("") + error.getMessage();
                LogUtils.logd(LogStringHelper.decode(""),log);
            }).method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTag() {
        // Every URL this class builds is placed under this tag.
        return LogStringHelper.decode("");
    }
}
