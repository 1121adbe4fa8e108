/*
 * Starts app downloads through FileDownloader and answers questions about them by url. Each url
 * maps to one file, the files dir's sceneadsdk_apk folder plus the md5 of the url and ".apk", and
 * to the last task started for it in a static map. The query methods prefer that live task and
 * fall back to FileDownloader's own records for urls not started in this process. Normal downloads
 * report through one shared listener to the single DownloadCallback set last and ask to install on
 * completion; pre-downloads use only their finish listeners.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.obraren.sceneadsdk.DownloadCallback;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.device.AppInfoUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads apps with FileDownloader: one task a url, its file named after the url; a finished
 * download (not a pre-download) asks to be installed. Statuses are FileDownloader's (-2 paused).
 */
public final class ZhikeDownloadUtils {

    /** The tag key of a pre-download task that did not complete. */
    public static final int FAILED_TAG = 999;

    /**
     * volatile so the double-checked getInstance never sees a half-built object.
     */
    private static volatile ZhikeDownloadUtils instance;
    /**
     * A second start of the same url replaces its entry, and nothing here removes entries.
     */
    private static final Map<String, BaseDownloadTask> tasks = new ConcurrentHashMap<>();

    private final Context context;
    /**
     * One callback for all downloads; setting another replaces it, and null silences events.
     */
    private DownloadCallback callback;

    private final FileDownloadSampleListener listener = new FileDownloadSampleListener() {
        @Override
        protected void started(BaseDownloadTask task) {
            if (callback != null) {
                callback.onDownloadStart(task.getUrl());
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (callback != null) {
                // Sends getProgress's percentage, not the int byte counts FileDownloader passes
                // in.
                callback.onDownloadProgress(task.getUrl(), getProgress(task.getUrl()), task.getLargeFileSoFarBytes());
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // The install is asked before the callback hears of completion.
            AppInfoUtils.installApk(context, new File(task.getTargetFilePath()));
            if (callback != null) {
                callback.onDownloadCompleted(task.getUrl());
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (callback != null) {
                callback.onDownloadPaused(task.getUrl());
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (callback != null) {
                callback.onDownloadFailed(task.getUrl());
            }
        }
    };

    private ZhikeDownloadUtils(Context context) {
        this.context = context.getApplicationContext();
        // Runs once, on first getInstance, with the application context.
        FileDownloader.setup(this.context);
    }

    public static ZhikeDownloadUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeDownloadUtils.class) {
                if (instance == null) {
                    instance = new ZhikeDownloadUtils(context);
                }
            }
        }
        return instance;
    }

    public void setDownloadCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void startDownload(String url, String appName, boolean forceReDownload) {
        // forceReDownload true makes FileDownloader fetch again even when the file is already
        // there.
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(getFilePath(url))
                .setTag(appName).setForceReDownload(forceReDownload).setListener(listener);
        tasks.put(url, task);
        task.start();
    }

    /** Downloads an app ahead, without install; the finish listener hears the end, failed ones tagged {@link #FAILED_TAG}. */
    public void startPreDownload(String url, String packageName, BaseDownloadTask.FinishListener finishListener) {
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(getFilePath(url)).setTag(packageName);
        // A task ending in any status other than completed gets that status stored under
        // FAILED_TAG, so the caller's finish listener can tell a failed pre-download apart.
        task.addFinishListener(t -> {
            if (t.getStatus() != FileDownloadStatus.completed) {
                t.setTag(FAILED_TAG, t.getStatus());
            }
        }).addFinishListener(finishListener);
        tasks.put(url, task);
        task.start();
    }

    public void pause(String url) {
        // Works by id, so it reaches the task even when it is not in the map.
        FileDownloader.getImpl().pause(getId(url));
    }

    public static String getFilePath(String url) {
        // Needs AdCoreConfig to hold a context; with none, this throws.
        File dir = new File(AdCoreConfig.getContext().getFilesDir(), "sceneadsdk_apk");
        // The md5 makes one url always map to one file.
        return new File(dir, FileDownloadUtils.md5(url) + ".apk").getAbsolutePath();
    }

    private static int getId(String url) {
        // The id comes from url and path, so one url always yields one id.
        return FileDownloadUtils.generateId(url, getFilePath(url));
    }

    public static int getNotificationId(String url) {
        // Same as the download id, so a url's notification can be found again.
        return getId(url);
    }

    public static int getStatus(String url) {
        BaseDownloadTask task = tasks.get(url);
        // With no task started here, asks FileDownloader by url and path.
        return task != null ? task.getStatus() : FileDownloader.getImpl().getStatus(url, getFilePath(url));
    }

    public static long getTotalBytes(String url) {
        BaseDownloadTask task = tasks.get(url);
        return task != null ? task.getLargeFileTotalBytes() : FileDownloader.getImpl().getTotal(getId(url));
    }

    public static long getSoFarBytes(String url) {
        BaseDownloadTask task = tasks.get(url);
        return task != null ? task.getLargeFileSoFarBytes() : FileDownloader.getImpl().getSoFar(getId(url));
    }

    public static int getProgress(String url) {
        long total = getTotalBytes(url);
        // Example: 512 of 2048 bytes gives 25; 999 of 1000 gives 99, as integer division drops the
        // rest; an unknown total (0 or less) gives 0.
        return total > 0 ? (int) (getSoFarBytes(url) * 100 / total) : 0;
    }

    public static boolean isDownloaded(String url) {
        // True as soon as a file exists at the url's path, whatever the task's status.
        return new File(getFilePath(url)).isFile();
    }

    public static boolean isDownloading(String url) {
        // True for any of FileDownloader's in-progress statuses.
        return FileDownloadStatus.isIng(getStatus(url));
    }

    /** Whether a download of the url was started here, which the user's confirmation does. */
    public static boolean isInDownloadList(String url) {
        // As entries are never removed, this stays true after the download completes or fails.
        return tasks.containsKey(url);
    }

    public static boolean isConfirmed(String url) {
        return isInDownloadList(url);
    }

    public static boolean isUrlEmpty(String url) {
        // True for null and for the empty string.
        return TextUtils.isEmpty(url);
    }
}
