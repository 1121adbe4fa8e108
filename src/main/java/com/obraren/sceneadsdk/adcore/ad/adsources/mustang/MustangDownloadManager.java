/*
 * Keeps one process-wide instance that starts an ad plan's app download through
 * ZhikeDownloadManager and passes install events on to it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

/**
 * Downloads the apps of ad plans through the zhike download manager, which keeps the plan
 * for its statistics.
 */
public final class MustangDownloadManager {

    /**
     * Created on first getInstance; synchronized creation prevents two instances.
     */
    private static MustangDownloadManager instance;

    private final Context context;

    private MustangDownloadManager(Context context) {
        // The application context is stored, so the singleton does not keep the first caller's
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized MustangDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new MustangDownloadManager(context);
        }
        return instance;
    }

    public void startDownload(AdPlanDto plan) {
        // The plan must carry download info, as it is dereferenced at once.
        CommonAdDownloadInfo info = plan.getCommonAdDownloadInfo();
        ZhikeDownloadManager manager = ZhikeDownloadManager.getInstance(context);
        // The plan is filed under its package name before the download starts.
        manager.recordDownloadInfo(info.getPackageName(), plan);
        manager.download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), info.isNeedNotify());
    }

    public void onInstalled(String action, String packageName) {
        // Passes the action and package straight to the zhike manager's install statistics.
        ZhikeDownloadManager.getInstance(context).installStatistics(action, packageName);
    }
}
