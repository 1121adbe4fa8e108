/*
 * Keeps a shared pool of ad loaders keyed by ad code, on top of BaseCachePool. Each method builds
 * its pool key by putting LogStringHelper.decode output in front of the ad code. It then hands off
 * to the base class's add, peek, poll, session lookup, prune or merge helpers, so all entries live
 * in the inherited poolMap. Loaders stored here are first flagged with setAdCodeSharePoolCache.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdCoreSettings;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import text.codec.util.LogStringHelper;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 缓存池
 */
public final class AdCodePool extends BaseCachePool implements AdLoaderPool {

    public AdCodePool() {
        logTag += LogStringHelper.decode("");
    }

    /**
     * Flags the loader before handing it to addToCache. That call may still drop the loader
     * (caching not supported, or isHasTransferShow set), and it stores the toCache() copy rather
     * than this instance.
     */
    public void cacheAdCodeLoader(String adCode, AdLoader adLoader) {
        adLoader.setAdCodeSharePoolCache();
        addToCache(LogStringHelper.decode("") + adCode, adLoader);
    }

    @Override
    public AdLoader getLoader(String adCode) {
        return peekCachedLoader(LogStringHelper.decode("") + adCode);
    }

    /**
     * Prunes expired and isHasTransferShow entries for the ad code first. Returns true as soon as
     * one remaining loader's target worker has an equal normal cache key; a null ad code, an
     * unknown key or no match gives false.
     */
    @Override
    public boolean matchesLoader(String normalCacheKey, String adCode) {
        if (adCode == null) {
            return false;
        }
        adCode = LogStringHelper.decode("") + adCode;
        if (poolMap.containsKey(adCode)) {
            ConcurrentSkipListSet<CachedLoader> entries = poolMap.get(adCode);
            removeInvalidEntries(entries);
            if (AdCoreSettings.isDebug()) {
                LogUtils.logi(logTag, LogStringHelper.decode("") + adCode + LogStringHelper.decode("") + entries.toString());
            }
            for (CachedLoader entry : entries) {
                AdWorker adWorker = entry.loader.getTargetWorker();
                if (adWorker != null && adWorker.getNormalCacheKey().equals(normalCacheKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Goes through pollCachedLoader with decrement true. That returns the head valid loader
     * without raising its quote count and leaves the entry in the set.
     */
    @Override
    public AdLoader removeLoader(String adCode) {
        return pollCachedLoader(LogStringHelper.decode("") + adCode, true);
    }

    @Override
    public boolean hasLoader(String adCode) {
        return hasCachedLoaders(LogStringHelper.decode("") + adCode);
    }

    @Override
    public void putLoader(String adCode, AdLoader adLoader) {
        cacheAdCodeLoader(adCode, adLoader);
    }

    @Override
    public Set<CachedLoader> getEntries(String adCode) {
        return findEntries(LogStringHelper.decode("") + adCode);
    }

    @Override
    public void cacheLoader(String adCode, AdLoader adLoader) {
        cacheAdCodeLoader(adCode, adLoader);
    }

    /**
     * Reads the source by the raw ad code but merges under the prefixed key; putEntries then
     * clears the source set.
     */
    @Override
    public void transferEntries(String adCode, CacheSource source) {
        putEntries(LogStringHelper.decode("") + adCode, source.getEntries(adCode));
    }

    @Override
    public AdLoader getLoaderBySession(String adCode, String sessionId) {
        return findLoaderBySession(LogStringHelper.decode("") + adCode, sessionId);
    }

}
