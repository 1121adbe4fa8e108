/*
 * Keeps one process-wide registry that maps an ad-source type key to a live AdSource, built once
 * from SceneAdParams through buildInstance and read later through getInstance. The constructor
 * fills the map: a Tuia source comes from the service locator, and then each platform whose
 * credentials are all non-empty is created by AdComponentLoaderFactory. When a platform's
 * component can't be created, a PlaceholderAdSource stands in for it, and only real sources record
 * their upper-cased id in initializedIds. Later calls add more sources: checkDynamicIds uses the
 * config-manager entries, and reInitSourceAfterPluginLoaded retries plugin keys that still hold a
 * placeholder or default source. preload initialises the sources listed in preloadKeys once.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import strings.codec.decode.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.DefaultAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.InnerAdSource;
import com.obraren.sceneadsdk.adsourceconfig.AdSourceConfigManager;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SourceManager {
    private static final String TAG = LogStringHelper.getText("");
    /**
     * Registry of directly instantiable classes used by createSourceFromRegistry; an id absent
     * here makes that method throw.
     */
    private static final Map<String, Class<? extends AdSource>> SOURCE_CLASSES = new HashMap<>();

    private static volatile SourceManager instance;
    private Map<String, AdSource> adSources;
    private SceneAdParams params;

    /**
     * Upper-cased ids of sources that were created successfully; checkDynamicIds reads it to skip
     * platforms that are already set up.
     */
    private Set<String> initializedIds;

    // 需要预加载的广告源
    private final String[] preloadKeys = {LogStringHelper.getText("")};
    /**
     * Set only at the end of preload, so a second preload call returns at once.
     */
    private boolean preloaded = false;
    /**
     * Keys handed over by reInitSourceAfterPluginLoaded; null until that call is made.
     */
    private List<String> pluginSourceKeys;

    private SourceManager(SceneAdParams params) {
        this.params = params;
        initializedIds = new HashSet<>();
        // The map must be filled here because getAdSource, preload and personalEnable all read
        // adSources and assume it is non-null.
        initSources();
    }




    /**
     * Retries each plugin key whose current entry is missing, a placeholder or a DefaultAdSource;
     * an entry holding any other source type is left untouched.
     */
    private void reinitSources() {
        if (pluginSourceKeys != null && pluginSourceKeys.size() > 0) {
            for (String key : pluginSourceKeys) {
                LogUtils.logi(TAG, LogStringHelper.getText("") + key);
                AdSource adSource = getAdSource(key);

                // 如果是非占位符并且不是默认配置，不需要处理
                if (adSource != null && !(adSource instanceof PlaceholderAdSource) && !(adSource instanceof DefaultAdSource)) {
                    // An empty key is only logged differently; both branches skip the key.
                    if (TextUtils.isEmpty(key)) {
                        LogUtils.loge(TAG, LogStringHelper.getText(""));
                        continue;
                    }
                    LogUtils.logw(TAG, LogStringHelper.getText("") + key + LogStringHelper.getText(""));
                    continue;
                }

                // 获取到Id信息
                List<String> params = this.params.getKeysByAdSource(key);

                // 如果传入参数未获取到，尝试从配置里获取
                if (params == null || params.size() == 0) {
                    // Config-map lookups use the upper-cased key, the same form that
                    // initializedIds stores.
                    AdSourceIDConfig idConfig = AdSourceConfigManager.getInstance().getAdSourceConfigMap().get(key.toUpperCase());
                    if (idConfig != null) {
                        params = idConfig.toList();
                    }
                }
                if (params != null && params.size() > 0) {
                    // initSource replaces the map entry even when it fails, so a key without a
                    // loadable component keeps a fresh PlaceholderAdSource.
                    if (initSource(key)) {
                        initializedIds.add(key.toUpperCase());
                        LogUtils.logi(TAG, LogStringHelper.getText("") + key + LogStringHelper.getText(""));
                    } else {
                        LogUtils.logw(TAG,LogStringHelper.getText("")  + key + LogStringHelper.getText(""));
                    }
                } else {
                    LogUtils.loge(TAG, LogStringHelper.getText("") + key + LogStringHelper.getText(""));
                }
            }
        }
    }

    /**
     * Creates the class by reflection and drops any construction failure, so a broken class just
     * leaves no entry. The map key is the source's own getSourceType(), while the recorded id
     * comes from the key argument.
     */
    private void instantiateSource(String key, Class<? extends AdSource> clazz) {
        AdSource adSource;
        try {
            adSource = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            adSource = null;
        }
        if (adSource != null) {
            this.adSources.put(adSource.getSourceType(), adSource);
            initializedIds.add(key.toUpperCase());
        }
    }

    /**
     * Double-checked locking on a volatile field. Only the first call's params are used, and later
     * calls return the existing instance whatever they pass.
     */
    public static SourceManager buildInstance(SceneAdParams params) {
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager(params);
                }
            }
        }
        return instance;
    }

    /**
     * Unlike tryInitSource, this bypasses the loader factory and version check. An id that is not
     * registered throws IllegalArgumentException, and an empty parameter only logs a warning.
     */
    private void createSourceFromRegistry(String id, String... params) {
        Class<? extends AdSource> clazz = SOURCE_CLASSES.get(id);
        if (clazz == null) {
            throw new IllegalArgumentException(LogStringHelper.getText(""));
        }
        if (!anyEmpty(params)) {
            AdSource adSource = null;
            try {
                adSource = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logw(null, clazz.getSimpleName() + LogStringHelper.getText(""));
            }
            if (adSource != null) {
                adSources.put(adSource.getSourceType(), adSource);
                initializedIds.add(id.toUpperCase());
                LogUtils.logi(null, LogStringHelper.getText("") + adSource.getClass().getSimpleName());
            }
        } else {
            LogUtils.logw(null, LogStringHelper.getText("") + clazz.getSimpleName() + LogStringHelper.getText(""));
        }
    }

    /**
     * 尝试创建并注册
     */
    private void addIfAvailable(List<String> keysWithSdkInit, String key, String... params) {
        // keysWithSdkInit gets the key whenever a real (non-placeholder) source was created, even
        // if the version check fails to record the id.
        if (tryInitSource(key, params)) {
            keysWithSdkInit.add(key);
        }
    }

    /**
     * 调试模式下检查组件版本是否低于要求的版本，过低则抛出异常
     */
    private boolean checkVersionConflict(String moduleKey) {
        // 调试模式下才检查
        if (AdCoreConfig.isDebug()) {
            AdReflectVersionUtils.VersionInfo hostVersionInfo = AdReflectVersionUtils.reflectVersionInfoByAdSource(moduleKey);
            AdReflectVersionUtils.VersionInfo moduleVersionInfo = AdReflectVersionUtils.getTargetVersionInfo(moduleKey);
            if (hostVersionInfo != null) {
                // Example: a host version code of 3 with a module target of 5 throws; with equal
                // codes the check passes.
                if (hostVersionInfo.getVersionCode() < moduleVersionInfo.getVersionCode()) {
                    throw new RuntimeException(LogStringHelper.getText("") + moduleKey + LogStringHelper.getText("") + moduleVersionInfo.getVersionName());
                }
            }
        }
        return true;
    }


    /**
     * A null or zero-length array counts as "not empty", so a source called without credentials
     * still proceeds. Example: ("id", "") gives true, and () gives false.
     */
    private boolean anyEmpty(String... params) {
        if (params == null || params.length == 0) {
            return false;
        }
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no global params there is no preload. With inner attribution enabled, preload happens
     * only for users DeviceActivateManager does not mark as natural; otherwise it happens unless a
     * natural user is forced.
     */
    private boolean needsPreload() {
        if (AdCoreConfig.getParams() == null) {
            return false;
        }
        if (AdCoreConfig.getParams().isEnableInnerAttribution()) {
            return !DeviceActivateManager.getInstance().isNatureUser();
        }

        return !AdCoreConfig.getParams().isForceNatureUser();
    }

    /**
     * Fails fast if buildInstance has not run yet.
     */
    public static SourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(LogStringHelper.getText(""));
        }
        return instance;
    }

    /**
     * Always stores something under the alias, either a real source or a placeholder. The return
     * value tells those two cases apart.
     */
    private boolean initSource(String adSourceAlias) {
        AdSource adSource = generateTargetAdSource(adSourceAlias);
        adSources.put(adSourceAlias, adSource);
        return !(adSource instanceof PlaceholderAdSource);
    }

    private boolean tryInitSource(String key, String... params) {
        if (anyEmpty(params)) {
            return false;
        }
        // The id is recorded only when creation succeeded and the version check passed; in debug
        // mode, a version conflict escapes as an exception.
        boolean initialized = initSource(key);
        if (initialized && this.checkVersionConflict(key)) {
            initializedIds.add(key.toUpperCase());
        }
        return initialized;
    }


    private void initSources() {
        // Clearing instead of reallocating keeps the same map object if this ever runs again.
        if (adSources == null) {
            adSources = new HashMap<>();
        } else {
            adSources.clear();
        }

        // The Tuia lookup is wrapped so that a missing service or a failing factory can't stop the
        // other platforms from registering.
        try {
            if (!TextUtils.isEmpty(params.getTuiaAppKey())) {
                Object adSource = ServiceLocator.get(ITuiaAdService.class).generateTuiaFoxAdSource();
                if (adSource instanceof AdSource) {
                    adSources.put(((AdSource) adSource).getSourceType(), ((AdSource) adSource));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Collects the keys whose component was actually found, and the statistics call below
        // reports it.
        List<String> keysWithSdkInit = new ArrayList<>();

        // 下面是可以自动反射的类
        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getGdtAppId());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getCsjAppId());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getCsjMediationAppId());

        // Platforms with two credentials are skipped if either one is empty. For example, a
        // Mobvista app id with an empty app key creates nothing and stays out of keysWithSdkInit.
        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getMobvistaAppId(), params.getMobvistaAppKey());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getTongWanAppKey());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getAdTalkAppKey());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getKuaiShouAppId());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getSigmobAppId(), params.getSigmobAppKey());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getPlbAppKey());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getVloveplayerAppId(), params.getVloveplayerApiKey());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getHongYiAppId());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getMercuryMediaId(), params.getMercuryMediaKey());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getOneWayAppId());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getTuiaAppKey());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getBaiduAppId());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getWangMaiAppKey(),params.getWangMaiApptoken());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getKleinAppId());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getMustangAppId());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getInmobiAppId());

        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getBingomobiAppId());
        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getIqiyiAppId());
        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), LogStringHelper.getText(""));
        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getUmAppKey(),params.getUmAppSecret());
        // The inner source needs no credentials and is created directly by reflection, not through
        // the loader factory.
        instantiateSource(LogStringHelper.getText(""),InnerAdSource.class);
        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getMobTechAppKey(),params.getMobTechAppSecret());
        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getOppoAppId());
        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""), params.getVivoAppId());
        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""),LogStringHelper.getText(""));


        addIfAvailable(keysWithSdkInit, LogStringHelper.getText(""),LogStringHelper.getText(""));

        // Reports the platforms that were found, before any preload.
        StatisticsManager.getIns(AdCoreConfig.getApplication()).doAdComponentContainStatistics(keysWithSdkInit);
        // 需要进行预加载
        if (needsPreload()) {
            preload();
        }
    }

    /**
     * 检查Dynamic的字段
     */
    public void checkDynamicIds() {
        AdSourceConfigManager configManager = AdSourceConfigManager.getInstance();
        Map<String, AdSourceIDConfig> adSourceConfigMap = configManager.getAdSourceConfigMap();
        // Entries whose key is already in initializedIds are skipped. The key is compared exactly
        // as stored in the config map.
        for (String key : adSourceConfigMap.keySet()) {
            AdSourceIDConfig adIdMapping = adSourceConfigMap.get(key);
            if (initializedIds.contains(key) || adIdMapping == null) {
                LogUtils.logd(LogStringHelper.getText(""), LogStringHelper.getText("") + key + LogStringHelper.getText(""));
                continue;
            }

            // Blank fields are dropped rather than kept, so anyEmpty never rejects this array. For
            // example, appId "a", an empty appKey and secret "s" give two parameters, and an entry
            // with no values gives an empty array, which still counts as available.
            List<String> params = new ArrayList<>();
            if (!TextUtils.isEmpty(adIdMapping.appId)) params.add(adIdMapping.appId);
            if (!TextUtils.isEmpty(adIdMapping.appKey)) params.add(adIdMapping.appKey);
            if (!TextUtils.isEmpty(adIdMapping.appSecret)) params.add(adIdMapping.appSecret);
            String[] parameters = params.toArray(new String[0]);
            if (AdCoreConfig.isDebug()) {
                String text = LogStringHelper.getText("") + key + " " + adIdMapping.toString();
                LogUtils.logd(LogStringHelper.getText(""), text);

                // 只记录参数个数，不把密钥写进日志
                String text1 = LogStringHelper.getText("") + key + " " + parameters.length;
                LogUtils.logd(LogStringHelper.getText(""), text1);
            }

            // Registry membership is tested with the map key, but creation uses the entry's
            // platform field.
            if (SOURCE_CLASSES.containsKey(key)) {
                LogUtils.logd(LogStringHelper.getText(""), LogStringHelper.getText(""));
                createSourceFromRegistry(adIdMapping.platform, parameters);
            } else {
                LogUtils.logd(LogStringHelper.getText(""), LogStringHelper.getText(""));
                tryInitSource(adIdMapping.platform, parameters);
            }
        }
    }

    /**
     * 产生指定的AdSource实例对象
     */
    public AdSource generateTargetAdSource(String adSourceType) {
        // Never returns null: when the factory finds no component, a PlaceholderAdSource named
        // after the requested type is returned instead.
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(adSourceType);
        if (adSource != null) {
            String text = LogStringHelper.getText("") + adSourceType;
            LogUtils.logi(LogStringHelper.getText(""), text);
        } else {
            String text = LogStringHelper.getText("") + adSourceType + LogStringHelper.getText("")
                    + adSourceType + LogStringHelper.getText("")
                    + adSourceType + LogStringHelper.getText("");
            LogUtils.loge(LogStringHelper.getText(""), text);
            adSource = new PlaceholderAdSource(adSourceType);
        }
        return adSource;
    }


    /**
     * Returns null for unknown keys. Keys are case-sensitive and match whatever key each source
     * was stored under.
     */
    public AdSource getAdSource(String key) {
        return adSources.get(key);
    }

    public List<AdSource> getAdSourceList() {
        // Returns a copy, so callers may change the list without touching the registry.
        return new ArrayList<>(adSources.values());
    }

    /**
     * Forwards the flag to every registered source, placeholders included.
     */
    public void personalEnable(boolean enable) {
        if (adSources == null) {
            LogUtils.logw(null, LogStringHelper.getText(""));
            return;
        }
        for (AdSource adSource : adSources.values()) {
            adSource.personalEnable(enable);
        }
    }

    public void preload() {
        // 判断是否需要执行预加载
        if (preloaded) {
            return;
        }

        for (String key : preloadKeys) {
            AdSource adSource = getAdSource(key);
            // Sources that are missing or already ready are skipped; isReady is checked again
            // inside the lock before init runs.
            if (adSource != null && !adSource.isReady()) {
                synchronized (key) {
                    // 再次判断
                    if (!adSource.isReady()) {
                        adSource.init(AdCoreConfig.getApplication(), AdCoreConfig.getParams());
                    }
                }
            }
        }
        preloaded = true;
    }

    /**
     * Stores the keys before retrying so reinitSources can read them. A null list would fail in
     * the log call, before any retry happens.
     */
    public void reInitSourceAfterPluginLoaded(List<String> pluginSourceKeys) {
        this.pluginSourceKeys = pluginSourceKeys;
        LogUtils.logw(null,LogStringHelper.getText("")+ Arrays.toString(this.pluginSourceKeys.toArray()));
        reinitSources();
    }
}
