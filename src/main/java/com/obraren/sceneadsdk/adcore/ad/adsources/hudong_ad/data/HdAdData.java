package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

import android.content.Context;

import com.obraren.sceneadsdk.AdLoadCallback;
import com.obraren.sceneadsdk.HudongAdLoader;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;

/** A loaded interactive ad: the app tells it when it shows and when it is clicked, and it sends the tracking pings. */
public class HdAdData {

    private final HdAdBean bean;

    public HdAdData(HdAdBean bean, AdLoadCallback callback) {
        this.bean = bean;
    }

    public void onShow(Context context) {
        HudongAdLoader.getInstance(context).sendPing(bean.getShowUrl());
    }

    /** Pings the click tracker and opens where the ad leads. */
    public void onClick(Context context) {
        HudongAdLoader.getInstance(context).sendPing(bean.getClickUrl());
        LaunchUtils.launch(context, bean.getJumpProtocol());
    }
}
