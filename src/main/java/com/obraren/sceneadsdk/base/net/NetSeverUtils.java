package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.os.Build;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.deviceActivate.ActivateIdProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server's address and common parameters. The address is one setting, the system property
 * {@value #SERVER_PROPERTY} (for example http://127.0.0.1:8080); every host the SDK talks to is that one.
 */
public class NetSeverUtils {

    public static final String SERVER_PROPERTY = "sceneadsdk.server";

    public static String getHost() {
        return System.getProperty(SERVER_PROPERTY, "");
    }

    public static String getBaseHost() {
        return getHost();
    }

    public static String getHostCommerceNew() {
        return getHost();
    }

    /** host/path/fun, with one slash between the parts that are not empty. */
    public static String buildUrl(String host, String path, String fun) {
        StringBuilder url = new StringBuilder(host == null ? "" : host);
        for (String part : new String[]{path, fun}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            boolean slashEnd = url.length() > 0 && url.charAt(url.length() - 1) == '/';
            if (slashEnd && part.startsWith("/")) {
                part = part.substring(1);
            } else if (!slashEnd && !part.startsWith("/")) {
                url.append('/');
            }
            url.append(part);
        }
        return url.toString();
    }

    public static JSONObject getCommonParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("prdId", AdCoreConfig.getProductId());
            params.put("deviceId", ActivateIdProvider.getInstance().getActivateId());
            params.put("pkgName", context.getPackageName());
            params.put("sysVersion", Build.VERSION.RELEASE);
            params.put("phoneType", Build.MODEL);
        } catch (JSONException ignored) {
        }
        return params;
    }
}
