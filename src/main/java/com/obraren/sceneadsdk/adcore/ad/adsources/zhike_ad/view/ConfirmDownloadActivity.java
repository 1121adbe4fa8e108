/*
 * Asks the user to confirm an app download before it starts. onCreate shows the app name from
 * getDownloadInfo; yes calls startDownload and closes, no just closes. Subclasses override those
 * two methods to take the info from elsewhere and start the download another way.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

import app.strings.codec.LogStringHelper;

/**
 * Asks before an app is downloaded; on yes, starts the download.
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_confirm_download);
        TextView text = findViewById(R.id.sceneadsdk_confirm_text);
        // The intent must carry the download info, or getAppName fails here when the screen opens.
        text.setText(getString(R.string.sceneadsdk_confirm_download, getDownloadInfo().getAppName()));
        findViewById(R.id.sceneadsdk_confirm_ok).setOnClickListener(v -> {
            // The download starts before the screen closes.
            startDownload();
            finish();
        });
        // Cancel closes without starting anything.
        findViewById(R.id.sceneadsdk_confirm_cancel).setOnClickListener(v -> finish());
    }

    protected CommonAdDownloadInfo getDownloadInfo() {
        // Read again on each call, under the key LogStringHelper.decode gives.
        return (CommonAdDownloadInfo) getIntent().getSerializableExtra(LogStringHelper.decode(""));
    }

    protected void startDownload() {
        CommonAdDownloadInfo info = getDownloadInfo();
        // Passes the needNotify flag, so the download manager decides whether a notification
        // shows.
        ZhikeDownloadManager.getInstance(this).download(info.getDownloadUrl(), info.getAppName(),
                info.getPackageName(), info.isNeedNotify());
    }
}
