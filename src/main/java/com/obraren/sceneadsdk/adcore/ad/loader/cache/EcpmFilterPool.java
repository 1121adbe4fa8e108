/*
 * Pool keyed by raw position ids with no prefix, which can also split incoming entries by ecpm.
 * Add, peek, poll, remove and session lookups go straight to the BaseCachePool helpers. When the
 * ecpm filter is enabled and a threshold is set, transferEntries sends loaders at or above it to
 * the shared ad-code pool and keeps the rest here.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import text.codec.util.LogStringHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 根据ecpm过滤的池子
 */
public final class EcpmFilterPool extends BaseCachePool implements EcpmCache {

    public EcpmFilterPool() {
        logTag += LogStringHelper.decode("");
    }

    public EcpmFilterPool(String appId) {
        super(appId);
    }

    @Override
    public AdLoader getLoaderBySession(String positionId, String sessionId) {
        return findLoaderBySession(positionId, sessionId);
    }

    @Override
    public void removeLoader(String positionId, AdLoader loader) {
        removeFromCache(positionId, loader);
    }

    @Override
    public Set<CachedLoader> getEntries(String positionId) {
        return findEntries(positionId);
    }

    @Override
    public void addLoader(String positionId, AdLoader loader) {
        addToCache(positionId, loader);
    }

    /**
     * Uses decrement true, so the head valid loader is returned without a quote-count increase and
     * stays cached.
     */
    @Override
    public AdLoader pollLoader(String positionId) {
        return pollCachedLoader(positionId, true);
    }

    @Override
    public void cacheLoader(String positionId, AdLoader loader) {
        addLoader(positionId, loader);
    }

    @Override
    public AdLoader peekLoader(String positionId) {
        return peekCachedLoader(positionId);
    }

    /**
     * Moves the source's entries for appId. With filtering on and a threshold set, each loader
     * whose ecpm is at least the threshold is cached in the shared ad-code pool under its position
     * type as a string, and the remaining entries merge here under appId. Example: threshold 10.0
     * with ecpm 12.0 and 8.0 sends the first away and keeps the second. Otherwise everything stays
     * here.
     */
    @Override
    public void transferEntries(String appId, CacheSource source) {
        Set<CachedLoader> entries = source.getEntries(appId);
        if (entries == null || entries.isEmpty()) {
            LogUtils.logi(logTag, LogStringHelper.decode("") + appId + LogStringHelper.decode(""));
            return;
        }
        // 根据ecpm划分加载器缓存
        if (EcpmConfig.isEcpmFilterEnabled()) {
            Double validEcpm = EcpmConfig.getValidEcpm();
            if (validEcpm != null) {
                final double minEcpm = validEcpm;
                LogUtils.logd(logTag, LogStringHelper.decode("") + minEcpm);
                Set<CachedLoader> sharedEntries = new HashSet<>();
                for (CachedLoader entry : entries) {
                    AdLoader adLoader = entry.loader;
                    int positionType = adLoader.getPositionType();
                    if (adLoader.getEcpm() >= minEcpm) {
                        LogUtils.logd(logTag, adLoader.getPositionId() + LogStringHelper.decode("") + adLoader.getEcpm() + LogStringHelper.decode("") + minEcpm);
                        entries.remove(entry);
                        // The ad-code pool's own checks apply, so a loader without cache support,
                        // or one reporting isHasTransferShow, can be dropped there after leaving
                        // this set.
                        BaseCachePool.getAdCodeCache().cacheLoader(String.valueOf(positionType), entry.loader);
                        sharedEntries.add(entry);
                    }
                }

                // sharedEntries tracks every moved entry so that none stays in the source set that
                // putEntries merges below.
                if (!sharedEntries.isEmpty()) {
                    for (CachedLoader entry : sharedEntries) {
                        entries.remove(entry);
                    }
                }
            } else {
                LogUtils.logd(logTag, LogStringHelper.decode(""));
            }
        } else {
            LogUtils.logd(logTag, LogStringHelper.decode(""));
        }

        // putEntries also clears the source set once merged.
        putEntries(appId, entries);
    }

}
