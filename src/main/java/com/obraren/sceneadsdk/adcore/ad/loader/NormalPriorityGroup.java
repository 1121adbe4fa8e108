package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A waterfall layer of a load that is to be shown.
 */
public class NormalPriorityGroup extends PriorityGroup {

    public NormalPriorityGroup(StratifyParams stratifyParams) {
        super(stratifyParams);
    }
}
