/*
 * Supports the statistics cache by building Stat records, reading a string list from JSON,
 * assembling the upload payload and starting background handlers. createStat stamps each record
 * with the session and time it was cached. buildUploadJson reads those fields back, adds the
 * upload session and upload time, and adds how long each record waited.
 */
package com.obraren.sceneadsdk.statistics.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import codec.strings.core.LogStringHelper;

import com.obraren.sceneadsdk.base.utils.SessionUtil;
import com.obraren.sceneadsdk.base.utils.TimeUtil;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatHelper {

    @NonNull
    public static Handler newHandler(@NonNull String name) {
        return newHandlerWithCallback(name, null);
    }

    @NonNull
    public static Handler newHandlerWithCallback(@NonNull String name, @Nullable Handler.Callback callback) {
        // Each call starts a new thread that runs until its looper is quit, which is left to the
        // caller through the returned handler.
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        return new Handler(handlerThread.getLooper(), callback);
    }

    @NonNull
    public static Stat createStat(String eventName, JSONObject content) {
        Stat stat = new Stat();
        stat.sessionId = SessionUtil.getSessionId();
        stat.eventName = eventName;
        stat.content = content == null ? "" : content.toString();
        stat.statCacheTime = TimeUtil.currentTime();
        // New records start with both upload flags false.
        stat.uploadEnable = false;
        stat.uploadSuccess = false;

        return stat;
    }

    @Nullable
    public static List<String> parseStringList(JSONObject json) {

        if (json == null) {
            return null;
        }

        JSONArray array = json.optJSONArray(LogStringHelper.decode(""));
        // A missing or empty array gives null rather than an empty list, and so does a null json.
        if (array == null || array.length() == 0) {
            return null;
        }

        List<String> stringList = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each element is read as an object, and one of its fields is taken as the string.
            stringList.add(array.optJSONObject(i).optString(LogStringHelper.decode("")));
        }

        return stringList;
    }

    /**
     * 构造统计上传Json
     *
     * @return 统计Json，出错时返回null
     */
    @Nullable
    public static JSONObject buildUploadJson(List<Stat> statList, long atTime) {

        JSONObject json = new JSONObject();
        JSONArray itemsArray = new JSONArray();

        try {
            long current = TimeUtil.currentTime();
            String uploadSession = SessionUtil.getSessionId();

            for (Stat stat : statList) {

                JSONObject statObject = new JSONObject();
                statObject.put(LogStringHelper.decode(""), stat.eventName);
                statObject.put(LogStringHelper.decode(""), stat.sessionId);

                JSONObject sensorObject;
                if (TextUtils.isEmpty(stat.content)) {
                    sensorObject = new JSONObject();
                } else {
                    // createStat saves null content as an empty string, which becomes an empty
                    // object here; malformed text throws and aborts the whole batch.
                    sensorObject = new JSONObject(stat.content);
                }

                sensorObject.put(LogStringHelper.decode(""), uploadSession);
                sensorObject.put(LogStringHelper.decode(""), atTime);
                sensorObject.put(LogStringHelper.decode(""), stat.sessionId);

                statObject.put(LogStringHelper.decode(""), sensorObject);
                // This is the record's age at upload time: cached at 1000 and built at 4000 gives
                // 3000.
                statObject.put(LogStringHelper.decode(""), current - stat.statCacheTime);

                itemsArray.put(statObject);
            }

            json.put(LogStringHelper.decode(""), itemsArray);

        } catch (JSONException e) {
            logError(LogStringHelper.decode("") + e);
        }

        // The items array is put only after the loop finishes, so any JSONException leaves it
        // absent and the method returns null; an empty statList still yields an object with an
        // empty array.
        if (json.has(LogStringHelper.decode(""))) {
            return json;
        }

        return null;
    }

    public static void logError(String msg) {
    }
}
