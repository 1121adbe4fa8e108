package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.android.volley.Request;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.codec.LogStringHelper;

/**
 * The SDK's own statistics: each event goes to the SDK server as {event, properties}, and the page
 * the user last came from (recorded when a launch runs) goes with it.
 */
public class StatisticsManager extends BaseNetRequest {

    private static volatile StatisticsManager instance;
    private static volatile String pageEnterFrom;

    private StatisticsManager(Context context) {
        super(context);
    }

    public static StatisticsManager getIns(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return "statistics";
    }

    public void doStatistics(String event, JSONObject props) {
        try {
            JSONObject properties = props == null ? new JSONObject() : new JSONObject(props.toString());
            if (pageEnterFrom != null) {
                properties.put("enterFrom", pageEnterFrom);
            }
            JSONObject body = new JSONObject().put("event", event).put("properties", properties);
            requestBuilder().url(getUrl("event")).json(body).method(Request.Method.POST).build().request();
        } catch (JSONException e) {
            LogUtils.loge(null, e.getMessage());
        }
    }

    /** Which ad networks the app set up. */
    public void doAdComponentContainStatistics(List<String> components) {
        try {
            doStatistics("ad_component_contain", new JSONObject().put("components", new JSONArray(components)));
        } catch (JSONException e) {
            LogUtils.loge(null, e.getMessage());
        }
    }

    public static void recordPageEnterFrom(String enterFrom) {
        pageEnterFrom = enterFrom;
    }

    /** Puts the page and button the user leaves from into a launch json's data, where the launch records it. */
    public static String addEnterFromToLaunchParam(String launchParam, String page, String button) {
        try {
            JSONObject launch = new JSONObject(launchParam);
            JSONObject data = launch.optJSONObject(LogStringHelper.decode(""));
            if (data == null) {
                return launchParam;
            }
            data.put(LogStringHelper.decode(""), page + "_" + button);
            return launch.toString();
        } catch (JSONException e) {
            return launchParam;
        }
    }
}
