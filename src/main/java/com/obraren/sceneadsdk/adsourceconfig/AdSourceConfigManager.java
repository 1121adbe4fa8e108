/*
 * Keeps one process-wide map from platform id to ad source id config, filled from AdConfigCache.
 * init or initDefault must run before getInstance, which throws IllegalStateException otherwise.
 * reset clears the current map and then reloads through initDefault. Lookups give null for unknown
 * ids, and the map getter falls back to an empty map when the field is null.
 */
package com.obraren.sceneadsdk.adsourceconfig;

import android.content.Context;

import base.helper.strings.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfigManager {
    public static final String TAG = LogStringHelper.decode("");
    private static AdSourceConfigManager instance;
    /**
     * 缓存广告源IDConfig
     */
    private Map<String, AdSourceIDConfig> adConfigMap = new HashMap<>();

    private AdSourceConfigManager() {
    }

    public static AdSourceConfigManager getInstance() {
        // getInstance never creates the instance; only init, initDefault or reset do.
        if (instance == null) {
            throw new IllegalStateException(LogStringHelper.decode(""));
        }
        return instance;
    }

    public static void initDefault() {
        init(null);
    }

    /**
     * 初始化
     */
    @Deprecated
    public static void init(Context context) {
        if (instance == null) {
            instance = new AdSourceConfigManager();
        }
        // Each call swaps in the reference the cache returns, so the getters below guard against a
        // null map.
        instance.adConfigMap = AdConfigCache.getAdSourceIdConfigs();

        String logInfo = LogStringHelper.decode("") + instance.adConfigMap.toString();
        LogUtils.logd(TAG, logInfo);
    }

    public static void reset() {
        if (instance != null) {
            instance.adConfigMap.clear();
        }
        // Besides reloading, this also creates the instance when none exists yet.
        initDefault();
    }

    public AdSourceIDConfig getAdSourceConfig(String platformId) {
        if (adConfigMap == null) {
            return null;
        }

        // A missing id gives null, the same result as an id mapped to null.
        if (!adConfigMap.containsKey(platformId)) {
            return null;
        }
        return adConfigMap.get(platformId);
    }

    public Map<String, AdSourceIDConfig> getAdSourceConfigMap() {
        // The fallback is a new HashMap on each call, so writes to it are lost; otherwise the live
        // map itself is returned.
        return adConfigMap == null ? new HashMap<String, AdSourceIDConfig>() : adConfigMap;
    }
}
