package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * The pool of loaded loaders by position, whose high-ecpm entries go on to the shared pool.
 */
public interface EcpmCache extends CacheSource {

    void addLoader(String positionId, AdLoader loader);

    AdLoader peekLoader(String positionId);

    AdLoader pollLoader(String positionId);

    void removeLoader(String positionId, AdLoader loader);
}
