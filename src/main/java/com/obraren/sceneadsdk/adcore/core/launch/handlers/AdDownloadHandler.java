/*
 * Handles a launch message whose type field matches a decoded constant by parsing an embedded ad
 * plan with fastjson and acting on its download info. If the target package is already installed,
 * it launches that app and reports the install to MustangDownloadManager. Otherwise it either
 * opens a market Intent for the package or goes to handleDownloadFallback, which starts a download
 * directly or opens ConfirmDownloadActivity for a second confirmation. A matching message returns
 * true even when the plan carries no download info.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.MustangDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadUtils;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.AppInfoUtils;

import org.json.JSONObject;

import shared.text.codec.LogStringHelper;

public class AdDownloadHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String jsonContent) {
        try {
            JSONObject messageJson = new JSONObject(jsonContent);
            String launchPathType = messageJson.optString(LogStringHelper.decode(""));
            if (!TextUtils.isEmpty(launchPathType) && launchPathType.equals(LogStringHelper.decode(""))) {

                String planContent = messageJson.optString(LogStringHelper.decode(""));
                // A null plan makes the next call throw, and the outer catch turns that into a
                // false result.
                final AdPlanDto adPlan = JSON.parseObject(planContent, AdPlanDto.class);

                CommonAdDownloadInfo downloadInfo = adPlan.getCommonAdDownloadInfo();
                if (downloadInfo != null) {
                    // The installed check picks between opening the existing app and getting it
                    // installed.
                    if (!AppInfoUtils.isAppInstalled(context, downloadInfo.getPackageName())) {
                        if (downloadInfo.isJumpMarket()) {
                            //如果是应用商店
                            try {
                                // The Uri is a decoded prefix followed by the package name, and
                                // the Intent action is another decoded constant; NEW_TASK is
                                // required because the context need not be an Activity.
                                Uri uri = Uri.parse(LogStringHelper.decode("") + downloadInfo.getPackageName());
                                Intent intent = new Intent(LogStringHelper.decode(""), uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                // startActivity throws when no activity can take the Intent, for
                                // example when no app store is present, so the fallback still gets
                                // the package downloaded.
                                e.printStackTrace();
                                //如果没有应用商店，兜底处理
                                handleDownloadFallback(context, adPlan);
                            }
                        } else {
                            //如果不是跳转应用商店
                            handleDownloadFallback(context, adPlan);
                        }
                    } else {
                        AppInfoUtils.launchApp(context, downloadInfo.getPackageName());
                        // After launching, the download manager is told the package is installed,
                        // tagged with a decoded source string.
                        MustangDownloadManager.getInstance(context).onInstalled(LogStringHelper.decode(""), downloadInfo.getPackageName());
                    }
                }

                // Reached for every matching message, including one whose download info is null
                // and so did nothing.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Assumes the plan's download info is non-null, which handle checks before any call. An empty
     * URL or a plan that needs no notice starts the download at once. A URL not yet in the
     * download list opens the confirmation page. A URL already in the list does nothing.
     */
    private void handleDownloadFallback(Context context, AdPlanDto planDTO) {
        CommonAdDownloadInfo downloadInfo = planDTO.getCommonAdDownloadInfo();
        if (ZhikeDownloadUtils.isUrlEmpty(downloadInfo.getDownloadUrl()) || !downloadInfo.isNeedNotify()) {
            //直接下载
            MustangDownloadManager.getInstance(context).startDownload(planDTO);
            return;
        }

        // Skipping URLs already in the download list avoids asking twice for a download that is
        // already known.
        if (!ZhikeDownloadUtils.isInDownloadList(downloadInfo.getDownloadUrl())) {
            //跳转到下载方案二次确认页面
            Intent intent = new Intent();
            intent.setClass(context, ConfirmDownloadActivity.class);
            // The whole plan travels as an extra, which requires AdPlanDto to be Serializable or
            // Parcelable for this putExtra call to compile.
            intent.putExtra(LogStringHelper.decode(""), planDTO);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppInfoUtils.startActivitySafely(context, intent);
        }
    }
}
