/*
 * Holds ad loaders in a concurrent map from a string key to a sorted concurrent set of
 * CachedLoader entries. It supplies the add, peek, poll, prune, merge and remove logic used by the
 * pool subclasses. An entry counts as valid while it is not expired and its loader does not report
 * isHasTransferShow; lookups prune invalid entries as they go, so a set can shrink during a read.
 * Three process-wide pools are built lazily by a holder class, and per-app pools can be created
 * separately. The sets' own ordering decides which entry is served first and how impression orders
 * are numbered.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdCoreSettings;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import text.codec.util.LogStringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 缓存池基类
 */
public abstract class BaseCachePool {

    /**
     * Subclass constructors append to this tag, so each pool logs under its own tag.
     */
    protected String logTag = LogStringHelper.decode("");

    /**
     * Each value set is shared with callers of findEntries and is changed in place by pruning,
     * adding and removal. ConcurrentSkipListSet keeps entries sorted by CachedLoader's ordering
     * and allows removal while iterating.
     */
    protected final Map<String, ConcurrentSkipListSet<CachedLoader>> poolMap = new ConcurrentHashMap<>();

    /** 单例内部类 */
    private static class PoolHolder {
        /**
         * The holder class, and with it all three singletons, is initialized on the first call to
         * any of the three static getters; JVM class initialization makes that happen once across
         * threads.
         */
        private static final AdLoaderCache highEcpmPool = new HighEcpmPool();
        private static final EcpmCache ecpmPool = new EcpmFilterPool();
        private static final AdLoaderPool adCodePool = new AdCodePool();
    }

    protected BaseCachePool() {
    }

    /**
     * Appends decoded text and the app id to the log tag only; pool keys are not affected.
     */
    protected BaseCachePool(String appId) {
        logTag += LogStringHelper.decode("");
        logTag += appId;
    }

    public static AdLoaderPool getAdCodeCache() {
        return PoolHolder.adCodePool;
    }

    public static EcpmCache getEcpmCache() {
        return PoolHolder.ecpmPool;
    }

    public static AdLoaderCache getHighEcpmCache() {
        return PoolHolder.highEcpmPool;
    }

    /**
     * Returns a new pool on every call, separate from the getEcpmCache singleton, so entries in
     * one are not seen by the other.
     */
    public static EcpmCache createEcpmCache(String appId) {
        return new EcpmFilterPool(appId);
    }

    public static AdLoaderCache createHighEcpmCache(String appId) {
        return new HighEcpmPool(LogStringHelper.decode("") + appId);
    }

    /**
     * 查找
     *
     * @param positionId
     * @return
     */
    protected Set<CachedLoader> findEntries(String positionId) {
        // Returns the live set from the map, not a copy, so a caller that removes or clears
        // entries changes the pool. A null or unknown key yields null, and nothing is pruned here.
        if (positionId == null) {
            return null;
        }
        if (poolMap.containsKey(positionId)) {
            return poolMap.get(positionId);
        }
        return null;
    }


    /**
     * 获取缓存的adLoader 调用后不会removeLoader
     *
     * @param positionId 广告位id
     * @return
     */
    protected AdLoader peekCachedLoader(String positionId) {
        // Passing false makes pollCachedLoader add one to the loader's cache quote count while the
        // entry stays cached.
        return pollCachedLoader(positionId, false);
    }

    /**
     * Prunes before checking, so a key whose entries are all expired or isHasTransferShow reports
     * false while still present in the map.
     */
    protected boolean hasCachedLoaders(String positionId) {
        if (positionId == null) {
            return false;
        }
        boolean hasLoader = false;
        if (poolMap.containsKey(positionId)) {
            ConcurrentSkipListSet<CachedLoader> entries = poolMap.get(positionId);
            removeInvalidEntries(entries);
            if (entries == null) {
                return false;
            }
            hasLoader = !entries.isEmpty();
        }
        return hasLoader;
    }


    /**
     * 请求缓存池获取有效的广告加载器
     *
     * @param positionId 广告位id
     * @param decrement  为 false 时计入缓存引用次数
     * @return
     */
    protected AdLoader pollCachedLoader(String positionId, boolean decrement) {
        // Serves the first entry in set order after pruning. An entry that turns out invalid is
        // dropped and the method calls itself again with one entry fewer, ending on a valid loader
        // or null. The served entry stays in the set. Example: with A expired after pruning and B
        // valid, A is removed, the recursive call returns B, and B's pool placement ecpm is set to
        // -1.
        AdLoader loader;
        if (poolMap.containsKey(positionId)) {

            ConcurrentSkipListSet<CachedLoader> entries = poolMap.get(positionId);
            if (entries == null || entries.isEmpty()) {
                return null;
            }
            removeInvalidEntries(entries);
            if (entries.isEmpty()) {
                return null;
            }

            CachedLoader entry = entries.first();
            loader = entry.loader;
            // Checked again because an entry can expire between removeInvalidEntries and first().
            if (entry.isExpired()) {
                if (AdCoreSettings.isDebug()) {
                    if (decrement) {
                        LogUtils.logi(logTag, LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + loader.getPositionId() + LogStringHelper.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + LogStringHelper.decode(""));
                    } else {
                        LogUtils.logi(logTag, LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + loader.getPositionId() + LogStringHelper.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + LogStringHelper.decode(""));
                    }
                }
                // The set removes by its comparator; if that does not locate the entry,
                // removeEntry rebuilds the set without it by reference.
                if (!entries.remove(entry)) {
                    removeEntry(positionId, entries, entry);
                }
                return pollCachedLoader(positionId, decrement);
            }
            if (!loader.isHasTransferShow()) {
                // 找到一个有效的缓存加加载器
                if (AdCoreSettings.isDebug()) {
                    if (decrement) {
                        LogUtils.logi(logTag, LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + loader.getPositionId() + LogStringHelper.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + LogStringHelper.decode(""));
                    } else {
                        LogUtils.logi(logTag, LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + loader.getPositionId() + LogStringHelper.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + LogStringHelper.decode(""));
                    }
                }
                if (AdCoreSettings.isDebug()) {
                    LogUtils.logi(logTag, LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + entries.toString());
                }
                if (!decrement) {
                    loader.addCacheQuoteCount();
                }

                //标记清空缓存时ecpm
                loader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1);

                return loader;
            } else {
                if (AdCoreSettings.isDebug()) {
                    if (decrement) {
                        LogUtils.logi(logTag, LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + loader.getPositionId() + LogStringHelper.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + LogStringHelper.decode(""));
                    } else {
                        LogUtils.logi(logTag, LogStringHelper.decode("") + positionId + LogStringHelper.decode("") + loader.getPositionId() + LogStringHelper.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + LogStringHelper.decode(""));
                    }
                }
                if (!entries.remove(entry)) {
                    removeEntry(positionId, entries, entry);
                }
                return pollCachedLoader(positionId, decrement);
            }
        }
        return null;
    }

    /**
     * Merges a whole set of entries into the set under cacheKey and then clears the source set, so
     * the entries end up held only here. A null or empty source only logs.
     */
    protected void putEntries(String cacheKey, Set<CachedLoader> entries) {
        LogUtils.logi(logTag, LogStringHelper.decode("") + cacheKey + LogStringHelper.decode(""));
        if (entries == null || entries.isEmpty()) {
            LogUtils.logi(logTag, LogStringHelper.decode("") + cacheKey + LogStringHelper.decode(""));
            return;
        }
        LogUtils.logi(logTag, LogStringHelper.decode("") + cacheKey + LogStringHelper.decode("") + entries.toString());
        ConcurrentSkipListSet<CachedLoader> pool = poolMap.get(cacheKey);
        if (pool == null) {
            // Calling putIfAbsent and then get again gives concurrent callers the one set that was
            // stored, instead of each keeping its own.
            poolMap.putIfAbsent(cacheKey, new ConcurrentSkipListSet<>());
            pool = poolMap.get(cacheKey);
        }
        pool.addAll(entries);
        LogUtils.logi(logTag, LogStringHelper.decode("") + cacheKey + LogStringHelper.decode("") + pool.toString());
        entries.clear();
        LogUtils.logi(logTag, LogStringHelper.decode("") + cacheKey + LogStringHelper.decode("") + entries.toString());
    }

    /**
     * 移除广告缓存逻辑类里已使用过的缓存, 和当前缓存集合内已过期的缓存
     *
     * @param entries
     */
    protected void removeInvalidEntries(ConcurrentSkipListSet<CachedLoader> entries) {
        // Removes entries that are expired or whose loader reports isHasTransferShow. The
        // skip-list set's weakly consistent iterator allows removal inside the loop without
        // ConcurrentModificationException.
        if (entries == null) {
            return;
        }
        for (CachedLoader entry : entries) {
            if (entry.isExpired()) {
                entries.remove(entry);
            } else if (entry.loader.isHasTransferShow()) {
                entries.remove(entry);
            }
        }
    }

    /**
     * Scans linearly for the first entry that is not expired, not isHasTransferShow, and whose
     * loader's session id equals sessionId. Unlike the poll path, it neither prunes nor changes
     * counts. A null sessionId or unknown key returns null.
     */
    protected AdLoader findLoaderBySession(String cacheKey, String sessionId) {
        if (sessionId == null) {
            return null;
        }
        if (poolMap.containsKey(cacheKey)) {
            ConcurrentSkipListSet<CachedLoader> entries = poolMap.get(cacheKey);
            if (entries == null) {
                return null;
            }
            for (CachedLoader entry : entries) {
                if (entry.isExpired()) {
                    continue;
                }
                AdLoader loader = entry.loader;
                if (loader != null) {
                    if (!loader.isHasTransferShow()) {
                        if (sessionId.equals(loader.getSessionId())) {
                            return loader;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rejects null loaders, loaders without cache support and isHasTransferShow loaders, with at
     * most a debug log. Otherwise it flags the loader from its target worker's mode, wraps its
     * toCache() copy in a CachedLoader, adds it, and renumbers impression orders across the whole
     * set.
     */
    protected void addToCache(String cacheKey, AdLoader adLoader) {
        if (adLoader == null) {
            return;
        }

        if (!adLoader.isSupportCache()) {
            if (AdCoreSettings.isDebug()) {
                LogUtils.logi(logTag, LogStringHelper.decode("") + cacheKey + LogStringHelper.decode("") + adLoader.getPositionId() + LogStringHelper.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + LogStringHelper.decode(""));
            }
            return;
        }

        if (adLoader.isHasTransferShow()) {
            // 简单查验adLoader 是否可以被转载被缓存
            if (AdCoreSettings.isDebug()) {
                LogUtils.logi(logTag, LogStringHelper.decode("") + cacheKey + LogStringHelper.decode("") + adLoader.getPositionId() + LogStringHelper.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + LogStringHelper.decode(""));
            }
            return;
        }

        // 定义缓存属性
        AdWorker targetWorker = adLoader.getTargetWorker();
        if (targetWorker != null) {
            // The V-ad pos-id checks come first, so a worker in a V-ad mode and high-ecpm mode
            // gets only setVADPosIdRequest here.
            if (targetWorker.isFillVAdPosIdCacheMode() || targetWorker.isLoadVAdPosIdHostRequest()) {
                adLoader.setVADPosIdRequest();
            } else if (targetWorker.isFillHighEcpmPoolMode()) {
                adLoader.setHighEcpmPoolCache();
            }
        }
        AdLoader cacheCopy = adLoader.toCache();

        int impressionGroupOrder = 0;
        ConcurrentSkipListSet<CachedLoader> entries;
        if (poolMap.containsKey(cacheKey)) {
            entries = poolMap.get(cacheKey);
            if (entries == null) {
                // 如果集合为null,则 创建一个空集合
                entries = new ConcurrentSkipListSet<>();
            }
        } else {
            // 池中未包含当前的广告位id,则创建一个空集合
            entries = new ConcurrentSkipListSet<>();
            poolMap.put(cacheKey, entries);
        }

        entries.add(CachedLoader.create(cacheCopy));
        if (targetWorker != null) {
            // Numbering starts at 1 when the worker is in normal mode and has a succeeded loader,
            // otherwise at 0; with no target worker it stays 0.
            impressionGroupOrder = targetWorker.isNormalMode() && adLoader.getSucceedLoader() != null ? 1: 0;
        }

        // Example: three entries and a start of 1 get impression orders 1, 2 and 3 in set order,
        // so each add can shift the numbers of existing entries.
        updateImpressionOrder(entries, impressionGroupOrder);

        if (AdCoreSettings.isDebug()) {
            LogUtils.logi(logTag, LogStringHelper.decode("") + cacheKey + LogStringHelper.decode("") + cacheCopy.getPositionId() + LogStringHelper.decode("") + (cacheCopy.getTargetWorker() != null ? cacheCopy.getTargetWorker().getNormalCacheKey() : "") + LogStringHelper.decode(""));
        }
        poolMap.put(cacheKey, entries);
        if (AdCoreSettings.isDebug()) {
            LogUtils.logi(logTag, LogStringHelper.decode("") + cacheKey + LogStringHelper.decode("") + entries.toString());
        }
    }

    /**
     * 从 firstIfHasImpression 开始依次重新设置缓存集合的 ImpressionOrder
     * @param entries
     * @param firstIfHasImpression
     */
    private void updateImpressionOrder(ConcurrentSkipListSet<CachedLoader> entries, int firstIfHasImpression) {
        if (entries == null) {
            return;
        }
        int order = firstIfHasImpression;
        for (CachedLoader entry : entries) {
            entry.loader.setImpressionOrder(order);
            order++;
        }
    }

    /**
     * 移除某一个广告位的某一个缓存加载器 移除操作
     *
     * @param adId   缓存池的键
     * @param loader 广告逻辑加载类
     */
    protected void removeFromCache(String adId, AdLoader loader) {
        // Removes by a new CachedLoader wrapping the loader, matched through the set's comparator.
        // If that removes nothing, removeEntry falls back to matching the loader by reference.
        if (adId == null) {
            return;
        }
        if (poolMap.containsKey(adId)) {
            ConcurrentSkipListSet<CachedLoader> entries = poolMap.get(adId);
            if (entries.isEmpty()) {
                return;
            }
            CachedLoader removeEntry = CachedLoader.create(loader);
            if (entries.remove(removeEntry)) {
                LogUtils.logi(logTag, LogStringHelper.decode("") + adId + LogStringHelper.decode("") + loader.getPositionId() + LogStringHelper.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + LogStringHelper.decode(""));
            } else {
                removeEntry(adId, entries, removeEntry);
            }
            if (AdCoreSettings.isDebug()) {
                LogUtils.logi(logTag, LogStringHelper.decode("") + adId + LogStringHelper.decode("") + entries.toString());
            }
        }
    }

    /**
     * Copies the set to a list and drops the first entry whose loader is the same instance as
     * removeEntry's. It then clears the set and refills it from the list; with no match the set is
     * refilled unchanged.
     */
    private void removeEntry(String adId, ConcurrentSkipListSet<CachedLoader> entries, CachedLoader removeEntry) {
        if (removeEntry == null) {
            return;
        }
        LogUtils.logw(logTag, LogStringHelper.decode("") + removeEntry.loader.getPositionId());
        List<CachedLoader> tempList = new ArrayList<>(entries);
        CachedLoader findCacheOne = null;
        for (CachedLoader entry : tempList) {
            if (entry.loader == removeEntry.loader) {
                findCacheOne = entry;
                break;
            }
        }
        if (findCacheOne != null) {
            tempList.remove(findCacheOne);
        }
        entries.clear();
        entries.addAll(tempList);
    }

}
