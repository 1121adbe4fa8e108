/*
 * Tracks ad app downloads keyed by download URL, drives their progress notifications, and reports
 * download, install and pre-download statistics. A call to download() records a ZhikeDownloadBean,
 * registers a DownloadCallback and a broadcast receiver once, and then either launches the
 * installed app, starts the download, or installs the file already on disk. The callback events
 * refresh or cancel the notification for that URL, and the pause button in the notification sends
 * a broadcast back to the receiver, which toggles between pause and resume. preDownload() runs a
 * separate chain that fetches eligible packages one at a time, each starting after the previous
 * task finishes.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import text.codec.helper.LogStringHelper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.obraren.sceneadsdk.DownloadCallback;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadPackageRecorder;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadUtils;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.common.FileSizeUtils;
import com.obraren.sceneadsdk.base.utils.device.AppInfoUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ZhikeDownloadManager {

    //广播的 action
    private static final String downloadAction = LogStringHelper.decode("");
    //key
    private static final String extraUrl = LogStringHelper.decode("");

    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile ZhikeDownloadManager instance;

    private final Context context;
    /**
     * Set once by registerListener() so the download callback and the receiver are registered only
     * on the first download() call.
     */
    private volatile boolean initialized;
    /**
     * Download URLs whose progress should be shown as a notification. It is read and written under
     * the downloadBeans lock, and a key counts only while it also has a bean.
     */
    private Set<String> notifiedKeys = new HashSet<>();
    /**
     * One bean per download URL, holding the app name, package and last notification time. Its
     * monitor also guards notifiedKeys.
     */
    private final Map<String, ZhikeDownloadBean> downloadBeans = new HashMap<>();

    /**
     * Captured at construction and passed to setWhen, so every download notification shows the
     * same timestamp.
     */
    private long startTime = System.currentTimeMillis();

    // 广播接收者，接收状态提醒中按钮的点击事件
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action can't match the filter, so they are dropped before the
            // action comparison, which would otherwise throw.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(downloadAction)) {  //处理点击事件
                String key = intent.getStringExtra(extraUrl);
                // Clicks are handled only for URLs still tracked with notifications on. A stale
                // PendingIntent for an unknown key does nothing.
                if (!TextUtils.isEmpty(key) && isNotifiedKey(key)) {
                    boolean isPause = ZhikeDownloadUtils.getStatus(key) == FileDownloadStatus.paused;
                    // Paused downloads resume through download(), which ignores the repeated
                    // addTask and calls startDownload again. Other states are paused, and the
                    // notification is redrawn at once so the button text flips.
                    if (isPause) {
                        download(key, null, null);
                    } else {
                        ZhikeDownloadUtils.getInstance(context).pause(key);
                        updateNotification(key);
                    }
                }
            }
        }
    };
    /**
     * Ad plans keyed by package name, filled by recordDownloadInfo() and read by
     * handleAppInstall(). Concurrent so install events on other threads can read it without the
     * downloadBeans lock.
     */
    private Map<String, AdPlanDto> planDtos = new ConcurrentHashMap<>();

    private ZhikeDownloadManager(Context context) {
        // The application context is stored because this singleton outlives any Activity or
        // Service that first asks for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Both checks sit under one lock so addTask() can't run between them.
     */
    private boolean isNotifiedKey(String key) {
        synchronized (downloadBeans) {
            return notifiedKeys.contains(key) && downloadBeans.containsKey(key);
        }
    }

    private void registerListener() {
        if (!initialized) {
            ZhikeDownloadUtils.getInstance(context).setDownloadCallback(downloadListener);

            IntentFilter filter = new IntentFilter();
            filter.addAction(downloadAction);
            // The category must match the one createPendingIntent() adds, or the notification
            // button's broadcast would not reach this receiver.
            filter.addCategory(context.getPackageName());
            // Not exported, so only broadcasts from this app's own package, such as the
            // notification PendingIntent, are delivered.
            ContextCompat.registerReceiver(context, downloadReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

            initialized = true;
        }
    }

    /**
     * Receives download events for every URL from ZhikeDownloadUtils. Each handler refreshes or
     * cancels the notification and then reports a statistic, but only for URLs that download() has
     * recorded.
     */
    private DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onDownloadStart(String key) {
            updateNotification(key);

            ZhikeDownloadBean downloadBean = downloadBeans.get(key);
            if (downloadBean != null) {
                downloadStatistics(LogStringHelper.decode(""), downloadBean.getPackageName());
            }
        }

        @Override
        public void onDownloadFailed(String key) {
            cancelNotification(key);
            ZhikeDownloadBean downloadBean = downloadBeans.get(key);
            if (downloadBean != null) {
                downloadStatistics(LogStringHelper.decode(""), downloadBean.getPackageName());
            }
        }

        @Override
        public void onDownloadCompleted(String key) {
            // Cancelled first so the finished download no longer shows a progress notification,
            // whatever happens in the reporting below.
            cancelNotification(key);

            ZhikeDownloadBean downloadBean = downloadBeans.get(key);
            if (downloadBean != null) {
                downloadStatistics(LogStringHelper.decode(""), downloadBean.getPackageName());

                //安装提醒
                InstallAppData data = new InstallAppData();
                data.setAdSource(LogStringHelper.decode(""));
                data.setPackageName(downloadBean.getPackageName());
                data.setFilePath(ZhikeDownloadUtils.getFilePath(downloadBean.getDownloadUrl()));
                // Passes the finished file to the install reminder, which is given the same file
                // path that download() uses for an already downloaded APK.
                InstallReminderManager.getInstance().scan(data);

                File file = new File(ZhikeDownloadUtils.getFilePath(downloadBean.getDownloadUrl()));
                // The install statistic is reported only when the expected file exists as a
                // regular file, not when the path is missing or a directory.
                if (context != null && file.exists() && file.isFile()) {
                    installStatistics(LogStringHelper.decode(""), downloadBean.getPackageName());
                }
            }
        }

        @Override
        public void onDownloadPaused(String key) {
            updateNotification(key);
            ZhikeDownloadBean downloadBean = downloadBeans.get(key);
            if (downloadBean != null) {
                downloadStatistics(LogStringHelper.decode(""), downloadBean.getPackageName());
            }
        }

        @Override
        public void onDownloadProgress(String key, int progress, long downloadSize) {
            synchronized (downloadBeans) {
                ZhikeDownloadBean bean = downloadBeans.get(key);
                if (bean != null) {
                    // Throttles redraws to at most one per second per URL. Example: with the last
                    // update at 5000 ms, an event at 5800 ms is skipped and one at 6001 ms redraws
                    // and stores 6001.
                    if (System.currentTimeMillis() - bean.getLastUpdateTime() > 1000) {
                        updateNotification(key);
                        bean.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        }
    };

    private void cancelNotification(String key) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(LogStringHelper.decode(""));
            // Uses the same id as updateNotification(), so the notification posted for this URL is
            // the one removed.
            int id = ZhikeDownloadUtils.getNotificationId(key);
            manager.cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a URL the first time it is seen. A repeat call returns early, so the first call's
     * app name, package and notification choice are kept and the package is not recorded again.
     */
    private void addTask(String downloadUrl, String appName, String packageName, boolean isShowNotification) {
        synchronized (downloadBeans) {
            if (downloadBeans.containsKey(downloadUrl)) {
                return;
            }
            ZhikeDownloadBean bean = new ZhikeDownloadBean(downloadUrl, appName, packageName);
            downloadBeans.put(downloadUrl, bean);
            if (isShowNotification) {
                notifiedKeys.add(downloadUrl);
            }
        }
        // Runs outside the lock because it touches only the recorder, not the shared map or set.
        DownloadPackageRecorder.getInstance().record(packageName);
    }

    private PendingIntent createPendingIntent(String key) {
        Intent intent = new Intent();
        intent.putExtra(extraUrl, key);
        intent.setAction(downloadAction);
        intent.addCategory(context.getPackageName());
        // The explicit package, together with the category and action, makes the broadcast reach
        // only this app's receiver.
        intent.setPackage(context.getPackageName());
        int id = ZhikeDownloadUtils.getNotificationId(key);
        // The request code is derived from the notification id, for example id 20 gives 5.
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so the latest key
        // is carried.
        int code = id >> 2;
        return PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static ZhikeDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeDownloadManager.class) {
                if (instance == null) {
                    // Built only under the class lock and after a second null check, so concurrent
                    // first callers share one instance.
                    instance = new ZhikeDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the whole notification from the current byte counts and status each time it is
     * called. It returns without posting for URLs that have no notification flag or no bean.
     */
    private void updateNotification(String key) {
        synchronized (downloadBeans) {
            if (!notifiedKeys.contains(key)) {
                return;
            }
            ZhikeDownloadBean downloadBean = downloadBeans.get(key);
            if (downloadBean == null) {
                return;
            }
            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LogStringHelper.decode(""));
                RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.sceneadsdk_zhike_download_notification_layout);
                // 设置 builder 的配置
                builder.setAutoCancel(false)
                        .setCustomContentView(customView)
                        .setWhen(startTime)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setChannelId(LogStringHelper.decode(""))
                        .setSmallIcon(android.R.drawable.stat_sys_download);

                customView.setTextViewText(R.id.download_name, downloadBean.getAppName());
                long total = ZhikeDownloadUtils.getTotalBytes(key);
                long progress = ZhikeDownloadUtils.getSoFarBytes(key);
                //下载大小
                String sizeText = String.format(LogStringHelper.decode(""), FileSizeUtils.formatSize(progress, 1), FileSizeUtils.formatSize(total, 1));
                customView.setTextViewText(R.id.download_size_info, sizeText);
                int pos = ZhikeDownloadUtils.getProgress(key);
                // The progress bar maximum is fixed at 100, so getProgress() is used as a
                // percentage.
                customView.setProgressBar(R.id.download_notification_progressbar, 100, pos, false);
                String buttonText = LogStringHelper.decode("");
                String stateText = LogStringHelper.decode("");
                int status = ZhikeDownloadUtils.getStatus(key);
                // Paused is the only state that changes the labels. Every other state keeps the
                // default button and state text.
                if (status == FileDownloadStatus.paused) {
                    buttonText = LogStringHelper.decode("");
                    stateText = LogStringHelper.decode("");
                }
                customView.setTextViewText(R.id.download_state, stateText);
                customView.setTextViewText(R.id.pause_btn, buttonText);
                customView.setOnClickPendingIntent(R.id.pause_btn, createPendingIntent(key));
                Notification notification = builder.build();
                NotificationManager manager = ((NotificationManager) context.getSystemService(LogStringHelper.decode("")));
                // The channel is created before each notify on Android O and later, because a
                // notification on a channel that does not exist is not shown there. Creating an
                // existing channel again does not duplicate it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(LogStringHelper.decode(""), LogStringHelper.decode(""), NotificationManager.IMPORTANCE_LOW);
                    channel.enableVibration(false);
                    manager.createNotificationChannel(channel);
                }
                manager.notify(ZhikeDownloadUtils.getNotificationId(key), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shorthand that never shows a notification. Its parameter order, package before app name,
     * differs from the four-argument overload it calls.
     */
    public void download(String downloadUrl, String packageName, String appName) {
        download(downloadUrl, appName, packageName, false);
    }

    /**
     * 处理已记录下载信息的应用安装
     *
     * @param packageName 包名
     * @return 是否有该包名的下载记录
     */
    public boolean handleAppInstall(String packageName) {
        // Returns true only for packages that were passed to recordDownloadInfo(). The install
        // statistic is sent only in that case.
        AdPlanDto adPlanDto = planDtos.get(packageName);
        if (adPlanDto != null) {
            installStatistics(LogStringHelper.decode(""), packageName);
            return true;
        }
        return false;
    }

    /**
     * 依次预下载列表中未安装、未下载的应用
     *
     * @param preDownloadDtos 预下载数据
     * @param count           最多下载的个数
     */
    public void preDownload(List<PreDownloadDto> preDownloadDtos, int count) {
        final List<PreDownloadDto> pendingList = new ArrayList<>();
        StringBuilder oldListBuilder = new StringBuilder();
        StringBuilder newListBuilder = new StringBuilder();
        for (PreDownloadDto dto : preDownloadDtos) {
            oldListBuilder.append(LogStringHelper.decode(""));
            oldListBuilder.append(dto.getMPackageName());
            oldListBuilder.append(LogStringHelper.decode(""));
            if (pendingList.size() < count
                    && !downloadBeans.containsKey(dto.getMUrl())
                    && !AppInfoUtils.isAppInstalled(context, dto.getMPackageName())
                    && !ZhikeDownloadUtils.isDownloaded(dto.getMUrl())) {
                pendingList.add(dto);
                newListBuilder.append(LogStringHelper.decode(""));
                newListBuilder.append(dto.getMPackageName());
                newListBuilder.append(LogStringHelper.decode(""));
                newListBuilder.append(dto.getMUrl());
                newListBuilder.append(LogStringHelper.decode(""));
            } else {
                LogUtils.logw(null, LogStringHelper.decode("") + dto.getMPackageName());
            }
        }
        LogUtils.logw(null, LogStringHelper.decode("") + count + LogStringHelper.decode("") + oldListBuilder.toString());
        if (pendingList.size() == 0) {
            LogUtils.logw(null, LogStringHelper.decode(""));
            return;
        }
        LogUtils.logi(null, LogStringHelper.decode("") + pendingList.size() + LogStringHelper.decode("") + newListBuilder.toString());
        BaseDownloadTask.FinishListener downloadSingleTaskListener = new BaseDownloadTask.FinishListener() {

            // Position in pendingList of the task that is finishing. It is advanced after each
            // over() call, so one listener walks the whole list.
            private int index = 0;

            @Override
            public void over(BaseDownloadTask task) {
                // The listener is detached from the finished task before being reused for the next
                // one, so it is not called twice for the same task.
                task.removeFinishListener(this);
                task.setListener(null);
                // A task carrying the FAILED_TAG tag is counted as failed, and any other task as
                // successful. Either way the chain moves on to the next entry.
                if (task.getTag(ZhikeDownloadUtils.FAILED_TAG) != null) {   //下载失败
                    LogUtils.loge(null, LogStringHelper.decode("") + index + LogStringHelper.decode("") + task.getTag() + LogStringHelper.decode("") + task.getPath());
                    PreDownloadDto dto = pendingList.get(index);
                    preDownloadStatistics(LogStringHelper.decode(""), dto);
                } else {    //下载成功
                    LogUtils.logi(null, LogStringHelper.decode("") + index + LogStringHelper.decode("") + task.getTag() + LogStringHelper.decode("") + task.getPath());
                    PreDownloadDto dto = pendingList.get(index);
                    preDownloadStatistics(LogStringHelper.decode(""), dto);
                }
                index++;
                if (index < pendingList.size()) {
                    PreDownloadDto dto = pendingList.get(index);
                    LogUtils.logi(null, LogStringHelper.decode("") + index + LogStringHelper.decode("") + dto.getMPackageName() + LogStringHelper.decode("") + dto.getMUrl());
                    preDownloadStatistics(LogStringHelper.decode(""), dto);
                    // The next download starts only from inside this callback, so pre-downloads
                    // never run in parallel.
                    ZhikeDownloadUtils.getInstance(context).startPreDownload(dto.getMUrl(), dto.getMPackageName(), this);
                } else {
                    LogUtils.logi(null, LogStringHelper.decode("") + index + LogStringHelper.decode(""));

                }
            }
        };
        // The list is known to be non-empty here. Only the first task is started directly, and the
        // listener chains the rest.
        PreDownloadDto dto = pendingList.get(0);
        LogUtils.logi(null, LogStringHelper.decode("") + dto.getMPackageName() + LogStringHelper.decode("") + dto.getMUrl());
        ZhikeDownloadUtils.getInstance(context).startPreDownload(dto.getMUrl(), dto.getMPackageName(), downloadSingleTaskListener);
    }

    public void preDownloadStatistics(String eventName, PreDownloadDto dto) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogStringHelper.decode(""), eventName);
            params.put(LogStringHelper.decode(""), dto.getMPackageName());
            // Any exception, including a missing controller or bad dto fields, is swallowed so a
            // reporting failure never stops the pre-download chain.
            AdStatisticController.getInstance(context).adPreDownload(String.valueOf(dto.getId()), dto.getResourceId(), dto.getTypeId(), params);
        } catch (Exception e) {
        }
    }

    public void recordDownloadInfo(String packageName, AdPlanDto dto) {
        planDtos.put(packageName, dto);
    }

    /**
     * addTask comes first so the bean exists before any callback can fire, and registerListener
     * comes before startDownload so no early event is missed. An installed package is launched
     * instead of downloaded. Otherwise a missing file starts a download with a toast, and an
     * existing file is installed and handed to the install reminder.
     */
    public void download(final String downloadUrl, final String appName, final String packageName, boolean isShowNotification) {
        LogUtils.logi(null, LogStringHelper.decode("") + packageName + LogStringHelper.decode("") + downloadUrl);
        addTask(downloadUrl, appName, packageName, isShowNotification);
        registerListener();
        // 要下载的内容已安装，在点击了下载后，应该是启动该应用
        if (AppInfoUtils.isAppInstalled(context, packageName)) {
            AppInfoUtils.launchApp(context, packageName);
            downloadStatistics(LogStringHelper.decode(""), packageName);
        } else {
            if (!ZhikeDownloadUtils.isDownloaded(downloadUrl)) { //未下载过
                ZhikeDownloadUtils.getInstance(context).startDownload(downloadUrl, appName, false);
                ToastUtils.makeText(context, LogStringHelper.decode(""), Toast.LENGTH_SHORT).show();
            } else {
                // Reached when a completed file for this URL already exists, so it is installed
                // again instead of being fetched again.
                File apkFile = new File(ZhikeDownloadUtils.getFilePath(downloadUrl));
                AppInfoUtils.installApk(context, apkFile);
                installStatistics(LogStringHelper.decode(""), packageName);
                //安装提醒
                InstallAppData data = new InstallAppData();
                data.setAdSource(LogStringHelper.decode(""));
                data.setPackageName(packageName);
                data.setFilePath(ZhikeDownloadUtils.getFilePath(downloadUrl));
                InstallReminderManager.getInstance().scan(data);
            }
        }
    }

    public void downloadStatistics(String action, String packageName) {
        try {
            // Only the two entries from statParams are sent. The other arguments are left null or
            // zero, and exceptions are swallowed so callers never see reporting errors.
            AdStatisticController.getInstance(context).adDownload(null, null, null, 0, statParams(action, packageName));
        } catch (Exception e) {
        }
    }

    public void installStatistics(String action, String packageName) {
        try {
            // Mirrors downloadStatistics() but reports through adInstall.
            AdStatisticController.getInstance(context).adInstall(null, null, null, 0, statParams(action, packageName));
        } catch (Exception e) {
        }
    }

    /**
     * Builds the two-entry map that the download and install reports share, holding the action and
     * the package name.
     */
    private static Map<String, Object> statParams(String action, String packageName) {
        Map<String, Object> params = new HashMap<>();
        params.put(LogStringHelper.decode(""), action);
        params.put(LogStringHelper.decode(""), packageName);
        return params;
    }

}
