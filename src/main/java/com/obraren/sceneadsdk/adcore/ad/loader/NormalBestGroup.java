package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The bidding group of a load that is to be shown.
 */
public class NormalBestGroup extends BestLoaderGroup {

    public NormalBestGroup(StratifyParams stratifyParams) {
        super(stratifyParams);
    }
}
