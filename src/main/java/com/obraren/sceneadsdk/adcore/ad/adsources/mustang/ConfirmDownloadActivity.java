/*
 * Reuses the base confirm screen for an ad plan: the app shown and the download started both come
 * from the AdPlanDto in the intent extras.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

import shared.text.codec.LogStringHelper;

/**
 * Asks before an ad plan's app is downloaded; on yes, starts the plan's download.
 */
public class ConfirmDownloadActivity extends com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity {

    /**
     * Read again on each call; the intent must carry the plan under the key LogStringHelper.decode
     * gives, or this throws.
     */
    private AdPlanDto getPlan() {
        return (AdPlanDto) getIntent().getExtras().get(LogStringHelper.decode(""));
    }

    @Override
    protected CommonAdDownloadInfo getDownloadInfo() {
        return getPlan().getCommonAdDownloadInfo();
    }

    @Override
    protected void startDownload() {
        // Goes through MustangDownloadManager so the plan is recorded, not just its download info.
        MustangDownloadManager.getInstance(this).startDownload(getPlan());
    }
}
