package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A layer of waterfall loaders of one priority: they load in turn until one loads.
 */
public abstract class PriorityGroup extends StratifyGroup {

    private BestLoaderGroup bestGroup;

    PriorityGroup(StratifyParams stratifyParams) {
        super(stratifyParams);
    }

    /** the bidding group whose winner the waterfall's winner is weighed against */
    public void setBestGroup(BestLoaderGroup bestGroup) {
        this.bestGroup = bestGroup;
    }

    @Override
    public void load() {
        head.load();
    }

    @Override
    void onLoaderDone(AdLoader loader) {
        if (loader.loadSucceed) {
            finish(bestGroup, loader);
        } else if (loader.nextLoader != null) {
            loader.nextLoader.load();
        } else if (next != null) {
            next.load();
        } else {
            finish(bestGroup, null);
        }
    }
}
