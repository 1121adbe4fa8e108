package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import base.helper.text.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 对广告流程中获取到的广告加载类进行缓存处理
 */
public interface AdLoaderCache extends CacheSource {

    /**
     * 缓存池唯一标识Id
     */
    String cacheId = LogStringHelper.decode("");

    /**
     * 将加载好的广告加载类缓存起来
     *
     * @param cacheKey 广告缓存的键值
     * @param loader   广告加载类
     */
    void storeLoader(String cacheKey, AdLoader loader);

    /**
     * 获取缓存池中指定键值缓存的广告
     *
     * @param cacheKey 广告缓存的键值
     * @return AdLoader
     */
    AdLoader getCachedLoader(String cacheKey);

    /**
     * 替换掉当前缓存中的广告加载类
     *
     * @param cacheKey 广告缓存的键值
     * @param loader   广告加载类
     */
    void replaceLoader(String cacheKey, AdLoader loader);

    /**
     * 缓存池中是否存在缓存
     *
     * @param cacheKey 广告缓存的键值
     * @return true - 存在; false - 不存在
     */
    boolean hasCachedLoader(String cacheKey);

    /**
     * 从缓存池中移除指定广告
     *
     * @param cacheKey 广告缓存的键值
     * @return AdLoader 找到的缓存对象
     */
    AdLoader removeCachedLoader(String cacheKey);

    void removeLoader(String cacheKey, AdLoader loader);

}
