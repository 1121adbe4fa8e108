package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

/**
 * Kuaishou full-screen video of the full-video ad type: it loads and shows as {@link KsFullScreenVideoAdapter}
 * and counts as a full-screen video.
 */
public class KuaishouFullScreenLoader extends KsFullScreenVideoAdapter {

    public KuaishouFullScreenLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                                    IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }
}
