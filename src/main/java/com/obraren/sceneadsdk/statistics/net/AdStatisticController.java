/*
 * Builds a JSON record for each ad event and hands it to the statistics uploader returned by
 * ThirdPartyFactory; error reports instead go to AdStatisticRequest as their own POST. Each public
 * event method calls reportSimple or reportDetailed with a fixed type code. reportDetailed fills
 * in the tag number, position, platform, source, bean key and value, the caller's map, the city
 * and the show and click counts. uploadEvent then turns the type code into an event key and lifts
 * the nested info object's entries to the top level before uploading. getInstance creates one
 * shared instance, which keeps the application context used for the counts and the upload.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import common.strings.codec.LogStringHelper;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.model.ExtendedStringBean;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatisticController {

    private Context context;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AdStatisticController instance = null;
    private AdStatisticRequest request;

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * does not hold an Activity.
     */
    private AdStatisticController( Context context) {
        this.context = context.getApplicationContext();
        request = new AdStatisticRequest(context.getApplicationContext());
    }

    private static void logError (VolleyError error) {
        LogUtils.loge(null, LogStringHelper.decode("")
                + error.getMessage());
    }

    /**
     * Passes a null extra map, so reportDetailed creates a fresh map for the city entry.
     */
    private void reportSimple(String tagName, String adPositionId, String adPlatformName, int adSource,
                                       int type, ExtendedStringBean extendedStringBean, Map<String, Object> extMap) {

        reportDetailed(tagName, adPositionId, adPlatformName, adSource,
                       type, extendedStringBean, extMap, null);
    }

    private void reportDetailed(String tagName, String adPositionId, String adPlatformName,
                                       int adSource, int type, ExtendedStringBean extendedStringBean,
                                       Map<String, Object> extMap, final Map<String, Object> inputExtra) {

        JSONObject params = new JSONObject();
        // Stays -1 when tagName is null or not an integer; for example "12" gives 12 and "abc"
        // gives -1.
        int tn = -1;
        try {
            tn = Integer.parseInt(tagName);
        } catch (Exception ignored) {

        }
        try {
            params.put(LogStringHelper.decode(""), tn);
            params.put(LogStringHelper.decode(""), adPositionId);
            params.put(LogStringHelper.decode(""), type);
            params.put(LogStringHelper.decode(""), adPlatformName);
            // A source of 0 or below is sent as an empty string; 3 is sent as "3".
            params.put(LogStringHelper.decode(""), adSource > 0 ? String.valueOf(adSource) : "");
            String extKey = LogStringHelper.decode("");
            String ext = "";
            if (!TextUtils.equals(adPositionId, LogStringHelper.decode(""))) {
            	ext = "";
			}
            params.put(extKey, LogStringHelper.decode(ext));
            if (extendedStringBean != null) {
                params.put(LogStringHelper.decode(""), extendedStringBean.getKey());
                params.put(LogStringHelper.decode(""), extendedStringBean.getValue());
            }

            // Caller entries are written after the fixed fields, so a caller key that matches a
            // fixed key overwrites its value.
            if (extMap != null) {
                for (Map.Entry<String, Object> entry : extMap.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }

            // A non-null inputExtra is changed in place by the city put below, so callers must
            // pass a mutable map and will see the added entry.
            Map<String, Object> extra = inputExtra;
            if (extra == null) {
                extra = new HashMap<>();
            }

            extra.put(LogStringHelper.decode(""), ServiceLocator.get(ISdkConfigService.class)
                .getCity());

            // The extra entries go under one nested key for now; uploadEvent later lifts them to
            // the top level.
            JSONObject infoJson = new JSONObject(extra);
            params.put(LogStringHelper.decode(""), infoJson);
            //广告第几次展示或是点击
            ISdkConfigService service = ServiceLocator.get(ISdkConfigService.class);
            int showTime = service.getAdShowTimes(context);
            // Show and click counts are only added when positive, so a count of 0 leaves the field
            // out.
            if(showTime>0) {
                params.put(LogStringHelper.decode(""), showTime);
            }
            int clickTime = service.getAdClickTimes(context);
            if(clickTime>0) {
                params.put(LogStringHelper.decode(""), clickTime);
            }
        } catch (JSONException e) {
            // A JSONException stops the remaining fields, but the partly filled params are still
            // uploaded below.
            e.printStackTrace();
        }
        uploadEvent(params, type);
    }

    private static void logResponse (JSONObject jsonObject) {
        LogUtils.logd(null, LogStringHelper.decode(""));
    }

    /**
     * Types 0 to 5 each map to one event key; any other type leaves the key empty and nothing is
     * uploaded.
     */
    private void uploadEvent(@NonNull JSONObject params, int type) {
        String key = "";
        switch (type) {
            case 1:
                key = LogStringHelper.decode("");
                break;
            case 2:
                key = LogStringHelper.decode("");
                break;
            case 3:
                key = LogStringHelper.decode("");
                break;
            case 4:
                key = LogStringHelper.decode("");
                break;
            case 0:
                key = LogStringHelper.decode("");
                break;
            case 5:
                key = LogStringHelper.decode("");
                break;

            default:
                //不识别的不做统计
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        //特殊处理info字段
        JSONObject info = params.optJSONObject(LogStringHelper.decode(""));
        if (info != null) {
            params.remove(LogStringHelper.decode(""));
            try {
                Iterator<String> iterator = info.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    params.put(k, info.opt(k));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // Uploads through the third-party statistics implementation with the application context
        // and the chosen event key.
        ThirdPartyFactory.getStatistics().execUpload(context, key, params);
    }

    /**
     * Double-checked locking: the context argument only matters on the first call, and later calls
     * ignore it.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 显示后统计
     */
    public void adShowed(ExtendedStringBean extendedStringBean, String adPositionId, String adPlatformName,
                                      int adSource, Map<String, Object> extMap) {
        // Type 0; the bean must not be null, because its tag name is read before any check.
        reportSimple(extendedStringBean.getTagName(), adPositionId, adPlatformName, adSource,
                     0, extendedStringBean, extMap);
    }

    /**
     * 点击后统计
     */
    public void adClicked(ExtendedStringBean extendedStringBean, String adPositionId, String adPlatformName,
                                       int adSource, Map<String, Object> extMap) {
        // Type 1, with the bean also written into the record.
        reportSimple(extendedStringBean.getTagName(), adPositionId, adPlatformName, adSource,
                     1, extendedStringBean, extMap);
    }

    /**
     * 下载统计
     *
     * @param tagName 标签名字
     */
    public void adDownload(String tagName, String adPositionId, String adPlatformName, int adSource,
                                        Map<String, Object> extMap) {
        // Type 4; no bean, so its key and value fields are left out.
        reportSimple(tagName, adPositionId, adPlatformName, adSource,
                     4, null, extMap);
    }

    /**
     * 预下载统计
     */
    public void adPreDownload(String tagName, String adPlatformName, int adSource,
                                           Map<String, Object> extMap) {
        // Type 5; the caller's position id is not used, and a fixed decoded value is sent in its
        // place.
        reportSimple(tagName,
                     LogStringHelper.decode(""), adPlatformName,
                     adSource, 5, null, extMap);
    }

    /**
     * 安装统计
     */
    public void adInstall(String tagName, String adPositionId, String adPlatformName, int adSource,
                                       Map<String, Object> extMap) {
        // Type 2, with no bean.
        reportSimple(tagName, adPositionId, adPlatformName, adSource,
                     2, null, extMap);
    }


    /**
     * 视频广告打开统计
     */
    public void adVideo(String tagName, String adPositionId, String adPlatformName, int adSource,
                                Map<String, Object> extMap) {
        // Type 3, with no bean.
        reportSimple(tagName, adPositionId, adPlatformName, adSource,
                3, null, extMap);
    }

    /**
     * 请求错误统计
     *
     * @param errorCode 错误码
     */
    public void adErrorStat(int errorCode, String tagName, String adPositionId,
                                     String adPlatformName, String limit) {
        // Goes through AdStatisticRequest instead of the third-party uploader; the arguments fill
        // its parameters in order, and success and failure are only logged.
        request.sendRequest(errorCode, tagName, adPositionId, adPlatformName, limit,
                            jsonObject -> logResponse(jsonObject),
                            volleyError -> logError(volleyError));
    }

    /**
     * 带附加信息的显示后统计
     */
    public void adShowed(ExtendedStringBean extendedStringBean, String adPositionId, String adPlatformName,
                                      int adSource, Map<String, Object> extMap, Map<String, Object> inputExtra) {
        // Same as the shorter adShowed, but inputExtra is merged in and then lifted to the top
        // level during upload.
        reportDetailed(extendedStringBean.getTagName(), adPositionId, adPlatformName, adSource,
                     0, extendedStringBean, extMap, inputExtra);
    }

    /**
     * 带附加信息的点击后统计
     */
    public void adClicked(ExtendedStringBean extendedStringBean, String adPositionId, String adPlatformName,
                                       int adSource, Map<String, Object> extMap, Map<String, Object> inputExtra) {
        reportDetailed(extendedStringBean.getTagName(), adPositionId, adPlatformName, adSource,
                     1, extendedStringBean, extMap, inputExtra);
    }
}
