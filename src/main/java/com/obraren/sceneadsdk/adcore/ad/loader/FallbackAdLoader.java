/*
 * A loader that never loads an ad: a load records a failure with a decoded reason and then calls
 * loadNext, and a show records a show failure and reports it to the listener. It is the loader of
 * an item that no network can load.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import base.strings.helper.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The loader of an item that no network can load: it fails.
 */
public class FallbackAdLoader extends AdLoader {

    public FallbackAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                            IAdListener listener, AdWorkerParams params, String position) {
        super(context, source, positionConfigItem, listener, params, position);
    }

    @Override
    protected void loadAfterInit() {
        loadFailStat(LogStringHelper.decode(""));
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
        showFailStat(LogStringHelper.decode(""));
        // The listener hears of the failure right after the stat, because there is no ad to put on
        // screen.
        adListener.onAdShowFailed();
    }
}
