/*
 * Persists ad configuration and ad-show counters in MMKV key-value stores as JSON strings, and
 * reads them back. Each save serializes a bean with fastjson and writes it under a fixed key.
 * Per-position configs go to their own store, and everything else goes to one shared store. Each
 * getter reads the string and parses it into the same bean type. Parse failures in most getters
 * are reported through SdkReporter as a CacheErrorStat carrying the raw content. The three
 * show-count getters never return null: they fill in an empty object, so callers can increment
 * counts and save them back through the async savers.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import base.helper.text.LogStringHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.sceneadsdk.SdkReporter;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.CacheErrorStat;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.adsourceconfig.RsaDecryptor;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigCache {
    /**
     * Store for per-position configs, one entry per key; only savePositionConfig and
     * getCachedPosition use it.
     */
    private static final String positionMmkvId = LogStringHelper.decode("");

    /**
     * Shared store for all other entries; saveGlobalConfig and getGlobalConfig also use this same
     * value as the entry key within it.
     */
    private static final String commonMmkvId = LogStringHelper.decode("");

    private static final String adConfigKey = LogStringHelper.decode("");

    /**
     * Used both as the store id and as the entry key for the string map, in saveStringMap and
     * getStringMap alike.
     */
    private static final String mapStoreId = LogStringHelper.decode("");

    /**
     * Entry key for the decrypted ad-source id list that getAdSourceIdConfigs parses.
     */
    private static final String sourceIdsKey = LogStringHelper.decode("");

    private static final String highEcpmKey = LogStringHelper.decode("");

    /**
     * Each of the three count keys holds one whole counts object as a single JSON string, and
     * every save rewrites all of it.
     */
    private static final String positionCountsKey = LogStringHelper.decode("");

    private static final String typeCountsKey = LogStringHelper.decode("");

    private static final String sourceCountsKey = LogStringHelper.decode("");

    /**
     * The map is written as one JSON object that replaces any earlier map. Exceptions are caught
     * here without a report, unlike the getters.
     */
    public static void saveStringMap(Map<String, String> map) {
        try {
            MMKVUtils.mmkvWithID(mapStoreId).encode(mapStoreId, JSON.toJSONString(map));
        } catch (Exception e) {

        }
    }

    public static void saveGlobalConfig(GlobalConfigBean globalConfig) {
        // A null or empty configs list skips the write, so an earlier stored global config stays
        // in place rather than being replaced by an empty one.
        if (globalConfig == null || globalConfig.configs == null || globalConfig.configs.isEmpty()) {
            return;
        }
        try {
            MMKVUtils.mmkvWithID(commonMmkvId).encode(commonMmkvId, JSON.toJSONString(globalConfig));
        } catch (Exception e) {

        }
    }

    public static void saveAdConfig(AdConfigBean adConfig) {
        if (adConfig == null) {
            return;
        }
        try {
            MMKVUtils.mmkvWithID(commonMmkvId).encode(adConfigKey, JSON.toJSONString(adConfig));
        } catch (Exception e) {

        }
    }

    public static void saveAdSourceIds(String encryptedIds) {
        if (TextUtils.isEmpty(encryptedIds)) {
            return;
        }
        try {
            // The decrypted text is stored, not the argument, and getAdSourceIdConfigs later reads
            // it as a JSON array of AdSourceIDConfig. If decryption throws, nothing is written.
            MMKVUtils.mmkvWithID(commonMmkvId).encode(sourceIdsKey, RsaDecryptor.decrypt(encryptedIds));
        } catch (Exception e) {

        }
    }

    /**
     * Unlike saveAdConfig, there is no null check, so whatever fastjson produces for the argument
     * is stored.
     */
    public static void saveHighEcpmPosition(HighEcpmPositionConfigBean positionConfig) {
        try {
            MMKVUtils.mmkvWithID(commonMmkvId).encode(highEcpmKey, JSON.toJSONString(positionConfig));
        } catch (Exception e) {

        }
    }

    /**
     * configKey is the entry key, and getCachedPosition reads by positionId, so a round trip needs
     * the same string in both calls.
     */
    public static void savePositionConfig(String configKey, PositionConfigBean positionConfig) {
        try {
            MMKVUtils.mmkvWithID(positionMmkvId).encode(configKey, JSON.toJSONString(positionConfig));
        } catch (Exception e) {

        }

    }

    public static void savePositionShowCountsAsync(PositionShowCounts showCounts) {
        // The write runs on BackgroundExecutor, and the lambda holds the same object, so changes
        // made before the task runs are included in what gets serialized.
        BackgroundExecutor.execute(() -> savePositionShowCounts(showCounts));
    }

    private static void savePositionShowCounts(PositionShowCounts showCounts) {
        try {
            MMKVUtils.mmkvWithID(commonMmkvId).encode(positionCountsKey, JSON.toJSONString(showCounts));
        } catch (Exception e) {
        }
    }

    public static void saveSourceShowCountsAsync(SourceShowCounts showCounts) {
        // Same background write as the position counts, for the source counts.
        BackgroundExecutor.execute(() -> saveSourceShowCounts(showCounts));
    }

    private static void saveSourceShowCounts(SourceShowCounts showCounts) {
        try {
            MMKVUtils.mmkvWithID(commonMmkvId).encode(sourceCountsKey, JSON.toJSONString(showCounts));
        } catch (Exception e) {

        }
    }

    public static void saveTypeShowCountsAsync(TypeShowCounts showCounts) {
        // Same background write, for the type counts.
        BackgroundExecutor.execute(() -> saveTypeShowCounts(showCounts));
    }

    private static void saveTypeShowCounts(TypeShowCounts showCounts) {
        try {
            MMKVUtils.mmkvWithID(commonMmkvId).encode(typeCountsKey, JSON.toJSONString(showCounts));
        } catch (Exception e) {

        }
    }

    public static Map<String, String> getStringMap() {
        Map<String, String> map = null;
        String content = null;
        try {
            // A null default means a missing entry gives null content. A parse exception is
            // reported with that content and a tag, and the method then returns null.
            content = MMKVUtils.mmkvWithID(mapStoreId).decodeString(mapStoreId, null);
            map = JSON.parseObject(content, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            CacheErrorStat errorStat = new CacheErrorStat();
            errorStat.content = content;
            errorStat.tag = LogStringHelper.decode("");
            SdkReporter.report(errorStat);
        }
        return map;
    }

    public static GlobalConfigBean getGlobalConfig() {
        GlobalConfigBean globalConfig = null;
        String content = null;
        try {
            content = MMKVUtils.mmkvWithID(commonMmkvId).decodeString(commonMmkvId, null);
            // Reads the entry whose key equals the store id, the same key that saveGlobalConfig
            // writes.
            globalConfig = JSON.parseObject(content, GlobalConfigBean.class);
        } catch (Exception e) {
            CacheErrorStat errorStat = new CacheErrorStat();
            errorStat.content = content;
            errorStat.tag = LogStringHelper.decode("");
            SdkReporter.report(errorStat);
        }
        return globalConfig;
    }

    public static AdConfigBean getAdConfig() {
        AdConfigBean adConfig = null;
        String content = null;
        try {
            content = MMKVUtils.mmkvWithID(commonMmkvId).decodeString(adConfigKey, null);
            adConfig = JSON.parseObject(content, AdConfigBean.class);
        } catch (Exception e) {
            CacheErrorStat errorStat = new CacheErrorStat();
            errorStat.content = content;
            errorStat.tag = LogStringHelper.decode("");
            SdkReporter.report(errorStat);
        }
        return adConfig;
    }

    public static Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        // The result is always a map, empty when nothing is stored or parsing fails; failures here
        // are not reported.
        HashMap<String, AdSourceIDConfig> map = new HashMap<>();
        try {
            String content = MMKVUtils.mmkvWithID(commonMmkvId).decodeString(sourceIdsKey);
            List<AdSourceIDConfig> list = JSON.parseArray(content, AdSourceIDConfig.class);
            if (list != null) {
                for (AdSourceIDConfig config : list) {
                    if (config.platform != null) {
                        // Keys are upper-cased platform names, so a platform "csj" is stored under
                        // "CSJ". Entries without a platform are skipped, and a later entry for the
                        // same platform replaces an earlier one.
                        map.put(config.platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception e) {

        }
        return map;
    }

    public static HighEcpmPositionConfigBean getHighEcpmPosition() {
        HighEcpmPositionConfigBean highEcpmPositionConfig = null;
        String content = null;
        try {
            content = MMKVUtils.mmkvWithID(commonMmkvId).decodeString(highEcpmKey, null);
            highEcpmPositionConfig = JSON.parseObject(content, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            CacheErrorStat errorStat = new CacheErrorStat();
            errorStat.content = content;
            errorStat.tag = LogStringHelper.decode("");
            SdkReporter.report(errorStat);
        }
        return highEcpmPositionConfig;
    }

    public static PositionConfigBean getCachedPosition(String positionId) {
        PositionConfigBean positionConfig = null;
        String content = null;
        try {
            content = MMKVUtils.mmkvWithID(positionMmkvId).decodeString(positionId, null);
            // A missing entry returns here, so it is not reported and not flagged as cached.
            if (content == null) {
                return null;
            }
            positionConfig = JSON.parseObject(content, PositionConfigBean.class);
        } catch (Exception e) {
            CacheErrorStat errorStat = new CacheErrorStat();
            errorStat.content = content;
            errorStat.tag = LogStringHelper.decode("");
            errorStat.key = positionId;
            SdkReporter.report(errorStat);
        }
        if (positionConfig != null) {
            // Every position returned by this method is marked with setCache(true).
            positionConfig.setCache(true);
        }
        return positionConfig;
    }

    public static String getCachedStgId(String positionId) {
        PositionConfigBean positionConfig = getCachedPosition(positionId);
        // A stg id is returned only when limitStg is empty. With a limitStg set, the result is
        // null, the same as when nothing is cached.
        if (positionConfig != null && TextUtils.isEmpty(positionConfig.getLimitStg())) {
            return positionConfig.getStgId();
        }
        return null;
    }

    @NonNull
    public static PositionShowCounts getPositionShowCounts() {
        PositionShowCounts showCounts = null;
        String content = null;
        try {
            content = MMKVUtils.mmkvWithID(commonMmkvId).decodeString(positionCountsKey);
            // An empty string skips parsing, and an entry that is missing or unreadable falls
            // through to a fresh object below.
            if (!TextUtils.isEmpty(content)) {
                showCounts = JSON.parseObject(content, PositionShowCounts.class);
            }
        } catch (Exception e) {
            CacheErrorStat errorStat = new CacheErrorStat();
            errorStat.content = content;
            errorStat.tag = LogStringHelper.decode("");
            SdkReporter.report(errorStat);
        }
        // A fresh object gets the current time as creationTime and an empty map. The later null
        // check also repairs stored JSON that lacks the map, which keeps the @NonNull promise and
        // lets callers put counts without null checks.
        if (showCounts == null) {
            showCounts = new PositionShowCounts();
            showCounts.creationTime = System.currentTimeMillis();
            showCounts.adPositionShowCounts = new ConcurrentHashMap<>();
        }
        if (showCounts.adPositionShowCounts == null) {
            showCounts.adPositionShowCounts = new ConcurrentHashMap<>();
        }
        return showCounts;
    }

    public static SourceShowCounts getSourceShowCounts() {
        SourceShowCounts showCounts = null;
        String content = null;
        try {
            content = MMKVUtils.mmkvWithID(commonMmkvId).decodeString(sourceCountsKey);
            // When nothing is stored, the result is null and is replaced below. Only parse
            // exceptions reach the report.
            showCounts = JSON.parseObject(content, SourceShowCounts.class);
        } catch (Exception e) {
            CacheErrorStat errorStat = new CacheErrorStat();
            errorStat.content = content;
            errorStat.tag = LogStringHelper.decode("");
            SdkReporter.report(errorStat);
        }
        if (showCounts == null) {
            showCounts = new SourceShowCounts();
            showCounts.creationTime = System.currentTimeMillis();
            showCounts.todaySourceShowCounts = new ConcurrentHashMap<>();
        }
        if (showCounts.todaySourceShowCounts == null) {
            showCounts.todaySourceShowCounts = new ConcurrentHashMap<>();
        }
        return showCounts;
    }

    public static TypeShowCounts getTypeShowCounts() {
        TypeShowCounts showCounts = null;
        String content = null;
        try {
            content = MMKVUtils.mmkvWithID(commonMmkvId).decodeString(typeCountsKey);
            showCounts = JSON.parseObject(content, TypeShowCounts.class);
        } catch (Exception e) {
            CacheErrorStat errorStat = new CacheErrorStat();
            errorStat.content = content;
            errorStat.tag = LogStringHelper.decode("");
            SdkReporter.report(errorStat);
        }

        // A fresh object gets all three maps. The separate checks after it also cover stored JSON
        // that is missing any one of them.
        if (showCounts == null) {
            showCounts = new TypeShowCounts();
            showCounts.creationTime = System.currentTimeMillis();
            showCounts.todayTypeShowCounts = new ConcurrentHashMap<>();
            showCounts.totalTypeShowCounts = new ConcurrentHashMap<>();
            showCounts.todayTypeShowCountsExcludeBingomobi = new ConcurrentHashMap<>();
        }
        if (showCounts.todayTypeShowCounts == null) {
            showCounts.todayTypeShowCounts = new ConcurrentHashMap<>();
        }
        if (showCounts.totalTypeShowCounts == null) {
            showCounts.totalTypeShowCounts = new ConcurrentHashMap<>();
        }
        if (showCounts.todayTypeShowCountsExcludeBingomobi == null) {
            showCounts.todayTypeShowCountsExcludeBingomobi = new ConcurrentHashMap<>();
        }
        return showCounts;
    }

    /**
     * The JSONField names fix the JSON keys in storage. Renaming a Java field leaves stored data
     * readable, but changing a name value would stop older entries from loading into that field.
     */
    public static class PositionShowCounts {

        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionShowCounts;

        @JSONField(name = "creationTime")
        public long creationTime;

    }

    public static class SourceShowCounts {

        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourceShowCounts;

        @JSONField(name = "creationTime")
        public long creationTime;

    }

    public static class TypeShowCounts {

        /**
         * Keys are integer type codes, and the values are show counts.
         */
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCounts;

        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCounts;

        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountsExcludeBingomobi;

        @JSONField(name = "creationTime")
        public long creationTime;
    }
}
