package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.content.Context;

import strings.codec.helper.LogStringHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The base of the Kuaishou loaders: the scene of the ad's code id, and a load only once the Kuaishou SDK is set up.
 * Kuaishou bids by the ad's own price where the network prices the position (CPM), else by the price of the config;
 * it gets no price from a server and sends no bid notice.
 */
public abstract class KuaishouBaseLoader extends ABIDAdLoader {

    public KuaishouBaseLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        loadAfterInitNormalOrS2S();
    }

    /** Runs the load if the Kuaishou SDK is set up; else the load fails. */
    protected void runIfSdkReady(Runnable load) {
        if (KsAdSDK.getLoadManager() == null) {
            loadFailStat(LogStringHelper.decode(""));
            loadNext();
        } else {
            load.run();
        }
    }

    /** The scene of the ad's code id; an id that is no number asks for position 0, which the SDK refuses. */
    protected KsScene.Builder buildScene() {
        long posId;
        try {
            posId = Long.parseLong(positionId);
        } catch (NumberFormatException e) {
            posId = 0;
        }
        return new KsScene.Builder(posId);
    }

    /** The loaded ad's price, in fen, is the bid where the network prices the position (CPM). */
    protected void updateEcpmPrice(int ecpm) {
        if (property == 5) {
            setCurADSourceEcpmPrice(ecpm / 100.0);
        }
    }

    @Override
    protected void biddingLossNotifyServer() {
    }

    @Override
    protected void biddingWinNotifyServer() {
    }
}
