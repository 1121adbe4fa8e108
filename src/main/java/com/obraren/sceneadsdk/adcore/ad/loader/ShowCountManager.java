/*
 * Counts ad shows per day in the counters saved by AdConfigCache: by an item's record key, by
 * network, and by position type, both today and all-time. Every read and every recordShow first
 * calls startDay. That method clears any today-map whose creationTime falls on another calendar
 * day and stamps it with the current time; the all-time type map is never cleared. All public and
 * recording methods synchronize on the single instance, so a show being recorded and a read cannot
 * interleave. Each merge is followed by the async save of the counter it changed.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;

import java.util.Calendar;
import java.util.Map;

/**
 * Today's show counts, kept in {@link AdConfigCache}: by an item's record key, by position type, by network and in
 * all. A new day starts them again (all-time counts by position type go on).
 */
public final class ShowCountManager {

    /**
     * Created lazily on the first getInstance, which is synchronized so only one instance is
     * built.
     */
    private static ShowCountManager instance;

    /**
     * The three counter objects are fetched once, when the instance is built; every later read,
     * reset and update goes through these same objects.
     */
    private final AdConfigCache.PositionShowCounts positionCounts = AdConfigCache.getPositionShowCounts();
    private final AdConfigCache.SourceShowCounts sourceCounts = AdConfigCache.getSourceShowCounts();
    private final AdConfigCache.TypeShowCounts typeCounts = AdConfigCache.getTypeShowCounts();

    private ShowCountManager() {
    }

    public static synchronized ShowCountManager getInstance() {
        if (instance == null) {
            instance = new ShowCountManager();
        }
        return instance;
    }

    public synchronized int getShowCount(String recordKey) {
        startDay();
        return count(positionCounts.adPositionShowCounts, recordKey);
    }

    public synchronized int getPositionShowCount(int positionType) {
        startDay();
        return count(typeCounts.todayTypeShowCounts, positionType);
    }

    /**
     * Sums today's counts over every position type, e.g. {1:3, 2:4} gives 7; recordShow adds to
     * this map on each call, so each recorded show is counted once.
     */
    public synchronized int getTotalShowCount() {
        startDay();
        int total = 0;
        for (Integer count : typeCounts.todayTypeShowCounts.values()) {
            total += count;
        }
        return total;
    }

    public synchronized int getPlatformShowCount(String platform) {
        startDay();
        return count(sourceCounts.todaySourceShowCounts, platform);
    }

    /** Counts a show of the loader's ad, and saves the counts. */
    synchronized void recordShow(AdLoader loader) {
        startDay();
        PositionConfigBean.PositionConfigItem item = loader.positionConfigItem;
        // The per-item count is kept only when the loader asks for it and its item has a record
        // key; the type and network counts below are kept regardless.
        if (loader.isNeedRecordShowCount() && item != null && item.getRecordShowCountKey() != null) {
            positionCounts.adPositionShowCounts.merge(item.getRecordShowCountKey(), 1, Integer::sum);
            AdConfigCache.savePositionShowCountsAsync(positionCounts);
        }
        typeCounts.todayTypeShowCounts.merge(loader.getPositionType(), 1, Integer::sum);
        typeCounts.totalTypeShowCounts.merge(loader.getPositionType(), 1, Integer::sum);
        AdConfigCache.saveTypeShowCountsAsync(typeCounts);
        // A loader with no source, or a source whose type is null, is left out of the network
        // counts.
        String platform = loader.getSource() == null ? null : loader.getSource().getSourceType();
        if (platform != null) {
            sourceCounts.todaySourceShowCounts.merge(platform, 1, Integer::sum);
            AdConfigCache.saveSourceShowCountsAsync(sourceCounts);
        }
    }

    private static <K> int count(Map<K, Integer> counts, K key) {
        // A null key or an entry that was never counted both read as 0.
        Integer count = key == null ? null : counts.get(key);
        return count == null ? 0 : count;
    }

    private void startDay() {
        // One timestamp is used for all three counters, so maps that reset in the same call get
        // the same creationTime.
        long now = System.currentTimeMillis();
        if (!isToday(positionCounts.creationTime)) {
            positionCounts.adPositionShowCounts.clear();
            positionCounts.creationTime = now;
        }
        if (!isToday(sourceCounts.creationTime)) {
            sourceCounts.todaySourceShowCounts.clear();
            sourceCounts.creationTime = now;
        }
        if (!isToday(typeCounts.creationTime)) {
            typeCounts.todayTypeShowCounts.clear();
            typeCounts.creationTime = now;
        }
    }

    /**
     * Same day means the same YEAR and DAY_OF_YEAR in the default time zone; e.g. 23:59 and 00:01
     * the next morning differ in DAY_OF_YEAR, so the counts reset. A creationTime of 0 falls in
     * 1970 and also reads as not today.
     */
    private static boolean isToday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
