package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * A pool of loaded loaders by key, whose entries another pool can take over.
 */
public interface CacheSource {

    Set<CachedLoader> getEntries(String key);

    void cacheLoader(String key, AdLoader loader);

    /** Moves the entries that {@code source} holds under {@code key} into this pool. */
    void transferEntries(String key, CacheSource source);

    AdLoader getLoaderBySession(String key, String sessionId);
}
