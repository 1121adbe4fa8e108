package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.BaseCachePool;
import com.obraren.sceneadsdk.adcore.core.AdWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of a position's loaders, chained from {@link #head}. The bidding group comes first and loads all its
 * loaders at once; then the priority layers, each loading its loaders in turn, and the next layer when all failed.
 * When the chain ends, the loaded ad with the best ecpm wins, the bids are settled and the worker hears of it.
 */
public abstract class StratifyGroup {

    final StratifyParams stratifyParams;
    AdLoader head;
    private AdLoader tail;
    /** milliseconds the group waits for a loader */
    int waitTime;
    PriorityGroup next;
    /** a preloading group keeps the winner in the cache */
    boolean preload;

    StratifyGroup(StratifyParams stratifyParams) {
        this.stratifyParams = stratifyParams;
    }

    public void addLoader(AdLoader loader) {
        loader.group = this;
        if (head == null) {
            head = loader;
        } else {
            tail.nextLoader = loader;
        }
        tail = loader;
    }

    /** Chains the next priority layer after this one. */
    public void append(PriorityGroup group) {
        next = group;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getBestWaiting() {
        return waitTime;
    }

    public abstract void load();

    /** A loader of this group loaded or failed. */
    abstract void onLoaderDone(AdLoader loader);

    /**
     * Ends the chain: the best of the waterfall's loaded loader and the bidding group's loaded ones wins; the bidders
     * hear whether they won or lost; the worker hears the winner, or null.
     */
    void finish(BestLoaderGroup bidding, AdLoader waterfallWinner) {
        List<AdLoader> loaded = new ArrayList<>();
        if (waterfallWinner != null) {
            loaded.add(waterfallWinner);
        }
        for (AdLoader loader = bidding == null ? null : bidding.head; loader != null; loader = loader.nextLoader) {
            if (loader.loadSucceed) {
                loaded.add(loader);
            }
        }
        loaded.sort((a, b) -> Double.compare(b.getEcpmByProperty(), a.getEcpmByProperty()));
        AdLoader winner = loaded.isEmpty() ? null : loaded.get(0);
        for (AdLoader loader = bidding == null ? null : bidding.head; loader != null; loader = loader.nextLoader) {
            if (loader == winner) {
                loader.biddingECPMWin(loaded.size() > 1 ? loaded.get(1) : null);
            } else if (loader.loadSucceed) {
                loader.biddingECPMLoss(winner);
            }
        }
        if (winner != null && preload) {
            BaseCachePool.getEcpmCache().cacheLoader(stratifyParams.getPosition(), winner);
        }
        AdWorker worker = stratifyParams.getWorker();
        if (worker != null) {
            worker.onStratifyResult(winner);
        }
    }
}
