/*
 * Pool for loaders flagged with setHighEcpmPoolCache. Each method that touches the map builds the
 * key by putting LogStringHelper.decode output in front of the given code, then delegates to
 * BaseCachePool.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import text.codec.util.LogStringHelper;

import java.util.Set;

/**
 * 大ecpmPool
 */
public final class HighEcpmPool extends BaseCachePool implements AdLoaderCache {

    public HighEcpmPool() {
        logTag += LogStringHelper.decode("");
    }

    public HighEcpmPool(String appId) {
        super(appId);
    }

    @Override
    public AdLoader getLoaderBySession(String appId, String sessionId) {
        return findLoaderBySession(LogStringHelper.decode("") + appId, sessionId);
    }

    @Override
    public AdLoader getCachedLoader(String adCode) {
        return peekCachedLoader(LogStringHelper.decode("") + adCode);
    }

    @Override
    public boolean hasCachedLoader(String adCode) {
        return hasCachedLoaders(LogStringHelper.decode("") + adCode);
    }

    /**
     * Returns the head valid loader without a quote-count increase; the entry is not taken out of
     * the set.
     */
    @Override
    public AdLoader removeCachedLoader(String adCode) {
        return pollCachedLoader(LogStringHelper.decode("") + adCode, true);
    }

    @Override
    public Set<CachedLoader> getEntries(String adCode) {
        return findEntries(LogStringHelper.decode("") + adCode);
    }

    @Override
    public void storeLoader(String adCode, AdLoader adLoader) {
        replaceLoader(adCode, adLoader);
    }

    @Override
    public void cacheLoader(String adCode, AdLoader adLoader) {
        replaceLoader(adCode, adLoader);
    }

    /**
     * Flags the loader, then adds it through addToCache alongside any entries already under the
     * key. addToCache may still reject it.
     */
    @Override
    public void replaceLoader(String adCode, AdLoader adLoader) {
        adLoader.setHighEcpmPoolCache();
        addToCache(LogStringHelper.decode("") + adCode, adLoader);
    }

    /**
     * Reads the source by the raw app id, merges under the prefixed key, and clears the source
     * set.
     */
    @Override
    public void transferEntries(String appId, CacheSource source) {
        putEntries(LogStringHelper.decode("") + appId, source.getEntries(appId));
    }

    @Override
    public void removeLoader(String adCode, AdLoader adLoader) {
        removeFromCache(LogStringHelper.decode("") + adCode, adLoader);
    }

}
