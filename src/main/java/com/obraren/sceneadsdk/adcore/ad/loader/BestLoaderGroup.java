package com.obraren.sceneadsdk.adcore.ad.loader;

import android.os.Handler;
import android.os.Looper;

/**
 * The bidding group: all its loaders load at once; when all have answered or the wait time is up, the waterfall
 * loads, if there is one, and the chain ends.
 */
public abstract class BestLoaderGroup extends StratifyGroup {

    private static final int DEFAULT_WAIT = 5000;

    private PriorityGroup priorityGroup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable settleTask = this::settle;
    private int pending;
    private boolean settled;

    BestLoaderGroup(StratifyParams stratifyParams) {
        super(stratifyParams);
    }

    /** the first waterfall layer, loaded once the bids are in */
    public void setPriorityGroup(PriorityGroup priorityGroup) {
        this.priorityGroup = priorityGroup;
    }

    @Override
    public void load() {
        settled = false;
        pending = 0;
        for (AdLoader loader = head; loader != null; loader = loader.nextLoader) {
            pending++;
        }
        handler.postDelayed(settleTask, waitTime > 0 ? waitTime : DEFAULT_WAIT);
        for (AdLoader loader = head; loader != null; loader = loader.nextLoader) {
            loader.load();
        }
    }

    @Override
    void onLoaderDone(AdLoader loader) {
        if (--pending <= 0) {
            settle();
        }
    }

    private void settle() {
        if (settled) {
            return;
        }
        settled = true;
        handler.removeCallbacks(settleTask);
        if (priorityGroup != null) {
            priorityGroup.load();
        } else {
            finish(this, null);
        }
    }
}
