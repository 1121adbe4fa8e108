package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import base.helper.text.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * Loader缓存池的底层存储结构
 */
public interface AdLoaderPool extends CacheSource {

    /**
     * 此缓存池的唯一标识Id
     */
    String poolId = LogStringHelper.decode("");

    /**
     * 缓存广告加载类
     *
     * @param cacheKey 缓存时的唯一键值
     * @param loader   广告加载类
     */
    void putLoader(String cacheKey, AdLoader loader);

    /**
     * 获取缓存中的广告加载类
     *
     * @param cacheKey 缓存时的唯一键值
     * @return AdLoader
     */
    AdLoader getLoader(String cacheKey);

    /**
     * 从缓存池中移除广告加载类
     *
     * @param cacheKey 缓存时的唯一键值
     * @return AdLoader
     */
    AdLoader removeLoader(String cacheKey);

    /**
     * 当前池中是否已包含此缓存键的广告
     *
     * @param cacheKey 缓存时的唯一键值
     * @return 是否已包含此缓存键的广告
     */
    boolean hasLoader(String cacheKey);

    /**
     * 检测缓存key与池key是否匹配
     *
     * @param cacheKey 缓存时的唯一键值
     * @param poolKey  缓存池唯一键值
     * @return cacheKey与池key是否匹配
     */
    boolean matchesLoader(String cacheKey, String poolKey);
}
