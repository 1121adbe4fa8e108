/*
 * Routes a JSON launch request. `launch` first reads an optional data object to record where the
 * page was entered from and, if asked, to open the main activity. It then tries two static
 * launchers found by reflection, one after the other, and calls `FallbackLauncher` when neither
 * reports success. The two `Method` fields are resolved once in the static initializer and are
 * shared by every call. The other helpers add back-route and launch-type extras to intents that
 * handlers build, and `makeLaunch` builds the type-plus-data JSON that `launch` reads.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.codec.LogStringHelper;

public class LaunchUtils {
    /**
     * Each field is looked up once as a public static method taking (Context, String) and is
     * called with a null receiver. It stays null when its class or method cannot be found, and
     * `launch` then treats that launcher as not having handled the request.
     */
    private static Method sLaunch2, sLaunchContent;
    // Optional launchers, looked up by reflection; missing ones stay null
    static {
        try {
            // The nested try blocks swallow a missing class or method, so a failure here leaves
            // `sLaunch2` null and does not stop the lookup of `sLaunchContent` below.
            Class<?> launch = Class.forName(LogStringHelper.decode(""));
            try {
                sLaunch2 = launch.getMethod(LogStringHelper.decode(""), Context.class, String.class);
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        try {
            Class<?> launch = Class.forName(LogStringHelper.decode(""));
            try {
                sLaunchContent = launch.getMethod(LogStringHelper.decode(""), Context.class, String.class);
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 将必要的用于后退的页面深链注入intent
     */
    public static void injectBackRouteIntoIntent(final Intent intent, final JSONObject extJson) {
        if (null == intent || null == extJson) {
            return;
        }

        // `optString` returns an empty string for a missing key, so whenever both arguments are
        // non-null the extra is always put, possibly empty.
        String backRoute = extJson.optString(LogStringHelper.decode(""));
        intent.putExtra(LogStringHelper.decode(""), backRoute);
    }


    /**
     * 投放跳转类型放到intent中
     */
    public static void injectLaunchTypeToIntent(final Intent intent, final String aimLaunchType, final String adText) {
        // Without a launch type nothing is added. The ad text is added only when it is non-empty.
        if (null == intent || TextUtils.isEmpty(aimLaunchType)) {
            return;
        }

        intent.putExtra(LogStringHelper.decode(""), aimLaunchType);
        if (!TextUtils.isEmpty(adText)) {
            intent.putExtra(LogStringHelper.decode(""), adText);
        }
    }

    public static void launch(Context context, String json) {
        try {
            // A parse failure or missing data here is swallowed, so the reflective launchers below
            // still receive the same raw json.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject(LogStringHelper.decode(""));
            if (data != null) {
                String adid = data.optString(LogStringHelper.decode(""));
                if (!TextUtils.isEmpty(adid)) {
                    AdCoreConfig.setPageFrom(adid);
                }
                String pageEnterFrom = data.optString(LogStringHelper.decode(""));
                StatisticsManager.recordPageEnterFrom(pageEnterFrom);
                boolean showMain = data.optBoolean(LogStringHelper.decode(""), false);
                // The main activity opens only when the flag is true (default false) and the
                // config supplies a main activity class. `NEW_TASK` lets a non-Activity context
                // start it.
                if (showMain && AdCoreConfig.getInstance() != null && AdCoreConfig.getInstance().getMainActivityClass() != null) {
                    Intent launcher = new Intent(context, AdCoreConfig.getInstance().getMainActivityClass());
                    launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launcher);
                }
            }
        } catch (Exception ignored) {
        }
        // Launchers run in order. `sLaunchContent` runs only if `sLaunch2` is null, throws or
        // returns false. Example: `sLaunch2` is null and `sLaunchContent` returns false, so
        // `FallbackLauncher` runs.
        boolean launched = false;
        try {
            if (sLaunch2 != null) {
                launched = (boolean) sLaunch2.invoke(null, context, json);
            }
        } catch (Exception ignored) {
        }
        if (!launched) {
            try {
                if (sLaunchContent != null) {
                    launched = (boolean) sLaunchContent.invoke(null, context, json);
                }
            } catch (Exception ignored) {
            }
        }
        if (!launched) {
            FallbackLauncher.fallback(context, json);
        }
    }

    /**
     * The type is put before `data` is parsed. If `data` is not valid JSON, the exception is
     * printed and the returned string holds only the type.
     */
    public static String makeLaunch(String type, String data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(LogStringHelper.decode(""), type);
            obj.put(LogStringHelper.decode(""), new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


}
