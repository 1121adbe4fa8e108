/*
 * For each downloaded app passed to scan, schedules a single check on the main thread five minutes
 * later. If the package is still not installed and the downloaded file is still a regular file,
 * the check starts the apk install with the context from AdCoreConfig. One shared instance serves
 * all callers and holds no state, so each scan call schedules its own independent check.
 */
package com.obraren.sceneadsdk.adcore.installReminder;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.device.AppInfoUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.io.File;

/** Reminds once, a while after a download, to install an app that is still not installed. */
public final class InstallReminderManager {

    /**
     * 5 × 60 × 1000 = 300000 ms, that is five minutes; the int product fits easily before it
     * widens to long.
     */
    static final long REMIND_DELAY = 5 * 60 * 1000;

    private static final InstallReminderManager INSTANCE = new InstallReminderManager();

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    public void scan(InstallAppData data) {
        // Both the install state and the file are read when the delay ends, not at call time.
        // Nothing here cancels a check once it is posted.
        ThreadUtils.postToMainDelayed(() -> {
            Context context = AdCoreConfig.getContext();
            File file = new File(data.getFilePath());
            // The install is skipped when the user has already installed the package; isFile is
            // false for a deleted file or a directory.
            if (!AppInfoUtils.isAppInstalled(context, data.getPackageName()) && file.isFile()) {
                AppInfoUtils.installApk(context, file);
            }
        }, REMIND_DELAY);
    }
}
