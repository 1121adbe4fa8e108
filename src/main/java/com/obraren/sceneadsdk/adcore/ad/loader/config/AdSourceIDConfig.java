package com.obraren.sceneadsdk.adcore.ad.loader.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A network's ids as the server sends them.
 */
public class AdSourceIDConfig {

    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    /** the ids that are set, in order */
    public List<String> toList() {
        List<String> list = new ArrayList<>();
        for (String id : new String[]{appId, appKey, appSecret}) {
            if (!TextUtils.isEmpty(id)) {
                list.add(id);
            }
        }
        return list;
    }
}
