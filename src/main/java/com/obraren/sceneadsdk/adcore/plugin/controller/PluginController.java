/*
 * Fetches the plugin list for a plugin type from the server, downloads every listed plugin, then
 * reports statistics and prunes plugin files on disk. startRequestPlugin is the entry point: it
 * runs only in the main process, requests the list through PluginRequester and passes the parsed
 * list to downloadPlugins. Each download callback counts down a shared CountDownLatch. A
 * background task waits on that latch, then calls onDownloadFinished, which reports results,
 * prunes files through PluginFileManager and posts onFinish to the main thread. downloadResults,
 * downloadDone and hasUploadDoneList live on the single shared instance, so their values carry
 * over from one request to the next.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import strings.codec.helper.LogStringHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.PluginStatHelper;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.ResponseDispatcher;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件下载的控制
 */
public class PluginController {

    /**
     * Built once from the application context. It also supplies the context used to locate the
     * plugin folder.
     */
    private PluginRequester requestHelper;
    /**
     * Set on every startRequestPlugin call, even when that call returns early in a non-main
     * process. It is read later when results are reported.
     */
    private int pluginType;

    /**
     * 插件的下载结果
     */
    private Map<String, Boolean> downloadResults;
    /**
     * Application context, so the singleton never holds on to an Activity.
     */
    private Context context;

    /** 判断当前插件是否下载完成 */
    private boolean downloadDone;
    /** 判断是否已上报过下载列表 */
    private boolean hasUploadDoneList;

    /**
     * Created lazily by getIns. The first caller's context decides the application context kept
     * for the life of the instance.
     */
    private static PluginController instance = null;

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static PluginController getIns(Context context){
        if(instance == null){
            synchronized (PluginController.class){
                if(instance == null){
                    instance = new PluginController(context);
                }
            }
        }
        return instance;
    }

    private PluginController(Context context) {
        this.requestHelper = new PluginRequester(context.getApplicationContext());
        this.downloadResults = new HashMap<>();
        this.context = context.getApplicationContext();
        this.downloadDone = false;
        this.hasUploadDoneList = false;
    }

    /**
     * 移除所有的插件文件
     */
    private void clearPluginFiles() {
        // The folder path comes from PluginUtils for the requester's context. Each entry is handed
        // to PluginFileManager, which acts only on names with the plugin suffixes.
        File pluginFolder = new File(PluginUtils.getPluginFilePath(requestHelper.getContext()));
        if (pluginFolder.exists() && pluginFolder.isDirectory()) {
            File[] files = pluginFolder.listFiles();
            for (File file : files) {
                PluginFileManager.getInstance().removeFile(file);
            }
        }
    }

    /**
     * 下载用户对应的所有插件
     *
     * @param plugins  插件列表
     */
    private void downloadPlugins(final Context context, List<PluginListBean> plugins, Runnable onFinish) {
        // Every listed URL is marked false first, so a plugin that has not reported yet shows as
        // not downloaded in the result map.
        initDownloadResults(plugins);
        final CountDownLatch latch;
        final StringBuilder builder = new StringBuilder();
        PluginStatHelper.recordRequestedPlugins(context, plugins);
        if (plugins != null && plugins.size() > 0) {
            PluginStatHelper.recordDownloadStart(context, plugins);
            final List<String> successPluginList = new ArrayList<>();
            final List<String> failPluginList = new ArrayList<>();
            // One count per plugin. Each callback branch, success or failure, counts down once, so
            // the waiter is released after every plugin has answered.
            latch = new CountDownLatch(plugins.size());
            final AtomicInteger failedCount = new AtomicInteger(0);
            // Stays true only while every successful download reports isSilentInstall as true. The
            // first false sticks: for example, true, false, true ends as false, because
            // compareAndSet(true, ...) no longer matches.
            final AtomicBoolean isAllSuccess = new AtomicBoolean(true);
            for (final PluginListBean plugin : plugins) {
                // The URLs are collected only for the log line written after the loop.
                builder.append(plugin.getUrl()).append("\r\n");
                PluginUtils.downloadPluginFile(context, plugin, new PluginUtils.DownloadCallback() {
                    @Override
                    public void onSucceeded(String jarKey, String filepath, boolean isSilentInstall) {
                        isAllSuccess.compareAndSet(true, isSilentInstall);
                        successPluginList.add(filepath);
                        downloadResults.put(plugin.getUrl(), true);

                        File jarFile = new File(filepath);
                        // Maps the jar's file name to the key returned by the download, stored
                        // through PluginPathStore.
                        PluginPathStore.getInstance(context).saveValue(jarFile.getName(), jarKey);
                        latch.countDown();
                    }

                    @Override
                    public void onFailed(String msg) {
                        LogUtils.logw(LogStringHelper.decode(""), LogStringHelper.decode("") + msg);
                        failedCount.incrementAndGet();
                        failPluginList.add(plugin.getUrl());
                        downloadResults.put(plugin.getUrl(), false);

                        PluginStatHelper.recordDownloadFailure(context, msg);
                        latch.countDown();
                    }
                });
            }

            // The wait runs off the calling thread because latch.await blocks until every callback
            // has fired.
            BackgroundExecutor.execute(() -> awaitDownloads(latch, successPluginList, failedCount, failPluginList, isAllSuccess, onFinish));
        } else {
            // For a null or empty list the flow finishes at once with null lists, which makes
            // onDownloadFinished clear all plugin files.
            onDownloadFinished(null, null, false, onFinish);
        }

        String logContent = builder.toString();
        // When no plugins were listed, the builder is empty and a fixed message is logged instead.
        if (TextUtils.isEmpty(logContent)) {
            logContent = LogStringHelper.decode("");
        }
        LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + logContent);
    }

    /**
     * 上报插件下载信息
     */
    private void onDownloadFinished(List<String> successPluginList,
                                    List<String> failPluginList,
                                    boolean isAllSuccess,
                                    Runnable onFinish) {
        PluginStatHelper.reportDownloadLists(context, successPluginList, failPluginList);
        if (successPluginList != null && successPluginList.size() > 0) {
            PluginStatHelper.reportDownloadStatus(context, successPluginList, isAllSuccess);
        }
        // This flag is set before pruning and reporting, so isDownloadDone can already return true
        // while those steps are still running.
        downloadDone = true;

        // With no successes, including a null or empty plugin list, every plugin file is handed
        // for removal. Otherwise only plugin files outside the successful paths are handed over.
        if (successPluginList == null || successPluginList.size() == 0) {
            //移除所有插件
            clearPluginFiles();
        } else {
            //移除旧版本插件
            deleteUnlistedFiles(successPluginList);
        }

        // Results are reported at most once per instance, unless setHasUploadDoneList(false)
        // re-arms the report.
        if (!hasUploadDoneList) {
            hasUploadDoneList = true;
            reportDownloadResult();
        }

        if (onFinish != null) {
            // onFinish runs on the main thread, whichever thread finished the downloads.
            ThreadUtils.postToMain(onFinish);
        }
    }

    /**
     * 上报插件下载结果
     */
    private void reportDownloadResult() {
        // Sends the per-URL result map along with the type from the latest startRequestPlugin
        // call.
        PluginStatHelper.reportResults(context, pluginType, getPluginDownResultMap());
        setHasUploadDoneList(true);
    }

    /**
     * 请求插件列表失败的回调
     */
    private static void notifyRequestFailure(final HttpCallback<List<PluginListBean>> requestListener, VolleyError volleyError) {
        ResponseDispatcher.notifyFail(requestListener, volleyError.getMessage());
    }

    /**
     * 请求插件列表成功的回调，返回值为空时回调空列表
     */
    private static void notifyPluginList(final HttpCallback<List<PluginListBean>> requestListener, JSONObject response) {
        // A null response counts as success with an empty list, which downloadPlugins then treats
        // as "clear all plugin files".
        if (response == null) {
            ResponseDispatcher.notifySuccess(requestListener, new ArrayList<PluginListBean>());
            return;
        }
        try {
            // The plugin array sits under one field of the response. A missing field or a
            // malformed array is caught below and turned into a failure.
            final List<PluginListBean> plugins = JSON.parseArray(response.getString(LogStringHelper.decode("")), PluginListBean.class);
            ResponseDispatcher.notifySuccess(requestListener, plugins);
        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            ResponseDispatcher.notifyFail(requestListener, e.getMessage());
        }
    }
    /**
     * 移除列表里未指定的文件
     *
     * @param fileList 插件列表
     */
    private void deleteUnlistedFiles(List<String> fileList) {
        if (fileList == null || fileList.size() <= 0) {
            return;
        }

        // The parent folder of the first successful path is taken as the plugin folder, so every
        // listed path is expected to sit in it.
        String pluginFilePath = new File(fileList.get(0)).getParent();
        File pluginFolder = new File(pluginFilePath);
        if (pluginFolder.exists() && pluginFolder.isDirectory()) {
            // isStaleFile keeps only files that have a plugin suffix and whose absolute path
            // matches no listed path.
            File[] files = pluginFolder.listFiles(pathname -> isStaleFile(fileList, pathname));

            if (files != null && files.length > 0) {
                for (File file : files) {
                    PluginFileManager.getInstance().removeFile(file);
                }
            }
        }
    }

    /**
     * 获取各插件的下载结果
     */
    public Map<String, Boolean> getPluginDownResultMap() {
        // Returns the live map, not a copy. This class never clears it, so entries from earlier
        // requests remain.
        return downloadResults;
    }

    /**
     * 从服务器获取对应的插件列表
     */
    public void requestPluginList(int pluginType, HttpCallback<List<PluginListBean>> requestListener) {

        requestHelper.requestPluginList(pluginType,response -> {
            notifyPluginList(requestListener, response);
        }, volleyError -> {
            notifyRequestFailure(requestListener, volleyError);
        });
    }

    /**
     * Compares the current process name with the package name, which on Android is the main
     * process's name by default.
     */
    private boolean isMainProcess(Context context) {
        String processName = AdCoreConfig.getProcessName(context);
        return TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * Paths are compared ignoring case, so a path that differs only in letter case counts as
     * listed. A file without either plugin suffix is never stale.
     */
    private static boolean isStaleFile(List<String> list, File pathname) {
        final String fileAbsPath = pathname.getAbsolutePath();
        boolean isPlugin = fileAbsPath.endsWith(LogStringHelper.decode("")) || fileAbsPath.endsWith(LogStringHelper.decode(""));
        boolean isListFile = false;
        for (String filename : list) {
            if (fileAbsPath.equalsIgnoreCase(filename)) {
                isListFile = true;
                break;
            }
        }

        if (!isListFile && isPlugin) {
            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + fileAbsPath);
        }

        return isPlugin && !isListFile;
    }

    /**
     * 获取插件当前是否已经下载完成
     */
    public boolean isDownloadDone() {
        return downloadDone;
    }

    /**
     * 获取是否已经上报过下载结果
     */
    public boolean isHasUploadDoneList() {
        return hasUploadDoneList;
    }

    public void setHasUploadDoneList(boolean hasUploadDoneList) {
        this.hasUploadDoneList = hasUploadDoneList;
    }

    /**
     * 获取插件列表及下载插件
     */
    public void startRequestPlugin(Context context, int pluginType, final Runnable onFinish) {
        this.pluginType = pluginType;
        // Other processes skip the whole flow, and onFinish is not called for them.
        if (!isMainProcess(context)) {
            return;
        }

        // Statistics state is reset before the new request is recorded.
        PluginStatHelper.resetPluginState(context);
        PluginStatHelper.recordRequestStart(context);
        requestPluginList(pluginType, new HttpCallback<List<PluginListBean>>() {
            @Override
            public void onSuccess(List<PluginListBean> plugins) {
                PluginController.this.downloadPlugins(context, plugins, onFinish);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.loge(LogStringHelper.decode(""), LogStringHelper.decode("") + msg);
                // When the list request fails, no download or pruning happens, but onFinish still
                // runs on the main thread.
                ThreadUtils.postToMain(onFinish);
            }
        });
    }

    /**
     * Only URLs in this list are written, so entries for URLs from earlier lists keep their old
     * values.
     */
    private void initDownloadResults(List<PluginListBean> plugins){
        if(plugins != null && plugins.size() > 0){
            for (PluginListBean plugin : plugins) {
                downloadResults.put(plugin.getUrl(), false);
            }
        }
    }

    private void awaitDownloads(CountDownLatch latch,
                                List<String> successPluginList,
                                AtomicInteger failedCount, List<String> failPluginList, AtomicBoolean isAllSuccess,
                                Runnable onFinish) {
        try {
            // If the thread is interrupted, the wait ends early and the finish step runs with
            // whatever results have arrived so far.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String logStr = LogStringHelper.decode("") + successPluginList.size() + LogStringHelper.decode("")
                + failedCount.get() + LogStringHelper.decode("");
        LogUtils.logi(LogStringHelper.decode(""), logStr);
        // This runs on the background thread, so reporting and file pruning happen there; only
        // onFinish is posted to the main thread.
        onDownloadFinished(successPluginList, failPluginList, isAllSuccess.get(), onFinish);
    }
}
