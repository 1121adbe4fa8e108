package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The bidding group of a preload: the winner goes into the cache.
 */
public class PreloadBestGroup extends BestLoaderGroup {

    public PreloadBestGroup(StratifyParams stratifyParams) {
        super(stratifyParams);
        preload = true;
    }
}
