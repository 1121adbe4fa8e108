package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A waterfall layer of a preload: the winner goes into the cache.
 */
public class PreloadPriorityGroup extends PriorityGroup {

    public PreloadPriorityGroup(StratifyParams stratifyParams) {
        super(stratifyParams);
        preload = true;
    }
}
