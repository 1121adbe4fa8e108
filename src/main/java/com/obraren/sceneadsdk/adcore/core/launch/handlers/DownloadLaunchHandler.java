/*
 * Handles download-type requests. If the package is already installed, the app is opened and a
 * statistic is recorded. If the data asks for a market jump, a market intent is started. Otherwise
 * the file is downloaded or the user is asked to confirm first. False is returned only for another
 * type or for an exception outside the market block, so data that parses to null still counts as
 * handled.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadUtils;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.AppInfoUtils;

import org.json.JSONObject;

import app.strings.codec.LogStringHelper;

/**
 * 直接下载或跳转应用市场和下载框
 */
public class DownloadLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String parameter) {
        try {
            JSONObject jsonObject = new JSONObject(parameter);
            String type = jsonObject.optString(LogStringHelper.decode(""));
            // Any other type returns false, marking the request as not handled here.
            if (TextUtils.isEmpty(type) || !type.equals(LogStringHelper.decode(""))) {
                return false;
            }
            // The data string is parsed into `CommonAdDownloadInfo` with fastjson. A null result
            // returns true without doing anything.
            CommonAdDownloadInfo adDownloadInfo = JSON.parseObject(jsonObject.optString(LogStringHelper.decode("")), CommonAdDownloadInfo.class);
            if (null == adDownloadInfo) {
                return true;
            }

            if (AppInfoUtils.isAppInstalled(context, adDownloadInfo.getPackageName())) {
                AppInfoUtils.launchApp(context, adDownloadInfo.getPackageName());
                ZhikeDownloadManager.getInstance(context).downloadStatistics(LogStringHelper.decode(""),adDownloadInfo.getPackageName());
            } else if (adDownloadInfo.isJumpMarket()) {
                // If starting the market intent throws, for example because no activity resolves
                // it, the handler falls back to the download or confirm path.
                try{
                    Uri uri = Uri.parse(LogStringHelper.decode("") + adDownloadInfo.getPackageName());
                    Intent intent = new Intent(LogStringHelper.decode(""), uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();
                    startDownloadOrNotify(context, adDownloadInfo);
                }
            } else {
                startDownloadOrNotify(context, adDownloadInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Downloads directly when this URL is already downloading or when no notification is wanted.
     * Otherwise it opens `ConfirmDownloadActivity` only if the URL is not yet confirmed. Example:
     * notify true, not downloading, already confirmed, so nothing happens.
     */
    private void startDownloadOrNotify(Context context, CommonAdDownloadInfo adDownloadInfo) {
        if (ZhikeDownloadUtils.isDownloading(adDownloadInfo.getDownloadUrl()) || !adDownloadInfo.isNeedNotify()) {
            ZhikeDownloadManager.getInstance(context).download(adDownloadInfo.getDownloadUrl(),
                        adDownloadInfo.getAppName(),
                        adDownloadInfo.getPackageName(),
                        adDownloadInfo.isNeedNotify());
        } else if (!ZhikeDownloadUtils.isConfirmed(adDownloadInfo.getDownloadUrl())) {
            Intent intent = new Intent();
            intent.setClass(context, ConfirmDownloadActivity.class);
            intent.putExtra(LogStringHelper.decode(""), adDownloadInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            AppInfoUtils.startActivitySafely(context, intent);
        }
    }
}
