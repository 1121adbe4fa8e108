package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import base.strings.helper.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.StratifyGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.BaseCachePool;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import java.util.UUID;

/**
 * The app's handle on the ad of one position: {@link #load()} loads it by the position's saved config and the
 * listener hears {@code onAdLoaded} or {@code onAdFailed}; {@link #show(Activity)} then shows it. A preloaded ad
 * waits in the cache pools (by position) until a load takes it back.
 */
public class AdWorker {

    /** no config is saved for the position */
    public static final int ERROR_NO_CONFIG = -1;
    /** no loader of the position loaded an ad */
    public static final int ERROR_NO_AD = -2;

    private final Context context;
    private final String position;
    private final AdWorkerParams params;
    private final IAdListener2 listener;
    private AdLoader succeedLoader;

    public AdWorker(Context context, String position, AdWorkerParams params, IAdListener2 listener) {
        this.context = context;
        this.position = position;
        this.params = params == null ? new AdWorkerParams() : params;
        this.listener = listener;
    }

    public void load() {
        AdLoader cached = BaseCachePool.getEcpmCache().pollLoader(position);
        if (cached != null) {
            cached.setTargetWorker(this, cached.getSessionId());
            onStratifyResult(cached);
        } else {
            load(false);
        }
    }

    /** Loads the position's ad into the cache, where the next {@link #load()} takes it from. */
    public void preload() {
        load(true);
    }

    private void load(boolean preLoad) {
        succeedLoader = null;
        long start = SystemClock.elapsedRealtime();
        PositionConfigBean config = AdConfigCache.getCachedPosition(position);
        if (config == null) {
            listener.onAdFailed(new ErrorInfo(ERROR_NO_CONFIG, LogStringHelper.decode("") + position));
            return;
        }
        AdLoaderFactory.LoaderParams loaderParams = new AdLoaderFactory.LoaderParams();
        loaderParams.context = context;
        loaderParams.positionConfig = config;
        loaderParams.sessionId = UUID.randomUUID().toString();
        loaderParams.worker = this;
        loaderParams.preLoad = preLoad;
        loaderParams.requestConfigTimeCost = SystemClock.elapsedRealtime() - start;
        StratifyGroup group = AdLoaderFactory.createLoaderStratifyGroup(loaderParams);
        if (group == null) {
            onStratifyResult(null);
        } else {
            group.load();
        }
    }

    /** The position's loaders are done: the winner, or null when none loaded. Called by its loader groups. */
    public void onStratifyResult(AdLoader winner) {
        succeedLoader = winner;
        if (winner != null) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailed(new ErrorInfo(ERROR_NO_AD, LogStringHelper.decode("") + position));
        }
    }

    public void show(Activity activity) {
        if (succeedLoader == null) {
            listener.onAdShowFailed(new ErrorInfo(ERROR_NO_AD, LogStringHelper.decode("") + position));
        } else {
            succeedLoader.show(activity);
        }
    }

    public void destroy() {
        if (succeedLoader != null) {
            succeedLoader.destroy();
        }
    }

    public String getPosition() {
        return position;
    }

    public IAdListener2 getADListener() {
        return listener;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    /** the key under which this worker's ads are cached */
    public String getNormalCacheKey() {
        return position;
    }

    public boolean isNormalMode() {
        return true;
    }

    public boolean isFillHighEcpmMode() {
        return false;
    }

    public boolean isFillHighEcpmPoolMode() {
        return false;
    }

    public boolean isFillVAdPosIdCacheMode() {
        return false;
    }

    public boolean isLoadVAdPosIdHostRequest() {
        return false;
    }

    /** the lowest ecpm a load in fill-high-ecpm mode still takes; none in normal mode */
    public Double getLowestEcmp() {
        return null;
    }
}
