/*
 * Wraps an AdLoader with the moment it was cached, and decides both its expiry and its place in a
 * sorted cache. The cache time comes from SystemClock.elapsedRealtime, so changes to the wall
 * clock do not affect expiry. Ordering puts higher ecpm first among share-pool, high-ecpm-pool and
 * top-priority loaders, and otherwise puts lower priority values and then lower weights first.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.os.SystemClock;

import base.helper.text.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 对广告加载类进行包装，记录缓存建立的时间，用于判断缓存是否过期
 */
public class CachedLoader implements Comparable<CachedLoader> {

    /**
     * 当前广告加载类
     */
    public final AdLoader loader;

    /**
     * 当前广告缓存建立的时间戳，用于判断广告是否过期
     */
    private final long cacheTime;

    private CachedLoader(AdLoader adLoader, long cacheTime) {
        this.loader = adLoader;
        this.cacheTime = cacheTime;
        // The loader is given the same cache time, so the loader and its wrapper agree on when
        // caching happened.
        adLoader.setCacheTime(cacheTime);
    }

    private boolean isHighestPriority(AdLoader loader) {
        // A priority value of 0 counts as highest.
        return loader != null && loader.getPriorityS() == 0;
    }

    public static CachedLoader create(AdLoader adLoader) {
        return new CachedLoader(adLoader, SystemClock.elapsedRealtime());
    }

    @Override
    public int compareTo(CachedLoader o) {
        AdLoader self = this.loader;
        AdLoader other = o.loader;
        if (self == other) return 0;
        // When both loaders are share-pool caches, higher ecpm sorts first: ecpm 5.0 against 3.0
        // returns -1. Equal ecpm falls through to the next rules.
        if (self.isAdCodeSharePoolCache() && other.isAdCodeSharePoolCache()) {
            if (self.getEcpm() > other.getEcpm()) {
                return -1;
            } else if (self.getEcpm() < other.getEcpm()) {
                return 1;
            }
        }
        if (self.isHighEcpmPoolCache() && other.isHighEcpmPoolCache()) {
            if (self.getEcpm() > other.getEcpm()) {
                return -1;
            } else if (self.getEcpm() < other.getEcpm()) {
                return 1;
            }
        }
        // If either loader has priority 0 and their ecpm differ, ecpm alone decides, before
        // priority or weight are compared.
        if ((isHighestPriority(self) || isHighestPriority(other)) && self.getEcpm() != other.getEcpm()) {
            return self.getEcpm() > other.getEcpm() ? -1 : 1;
        }
        if (self.getPriorityS() < other.getPriorityS()) return -1;
        if (self.getPriorityS() > other.getPriorityS()) return 1;
        if (self.getWeightL() < other.getWeightL()) return -1;
        if (self.getWeightL() > other.getWeightL()) return 1;
        // Ties on priority and weight are broken by hash code.
        return Integer.compare(self.hashCode(), other.hashCode());

    }

    /**
     * 过去的时间是否达到配置的有效缓存的时长（分钟）
     *
     * @return true - 过期; false - 未过期
     */
    public boolean isExpired() {
        // The expiry is configured in minutes, so 30 becomes 1,800,000 ms. An expiry of 0 makes
        // the loader expired at once, because the elapsed time is never below 0.
        long expiredTime = loader.getCacheExpireTime() * 60L * 1000;
        return SystemClock.elapsedRealtime() - cacheTime >= expiredTime;
    }

    @Override
    public String toString() {
        // The debug text lists priority, weight, position id, source type and ecpm, plus the
        // target worker's normal cache key, or an empty string when there is no worker.
        return LogStringHelper.decode("") + loader.getPriorityS() + LogStringHelper.decode("") + loader.getWeightL()
                + LogStringHelper.decode("") + loader.getPositionId() + LogStringHelper.decode("") + loader.getSource().getSourceType()
                + LogStringHelper.decode("") + loader.getEcpm() + '}'
                + LogStringHelper.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey())
                + LogStringHelper.decode("");
    }
}
