/*
 * A lazily created singleton that handles plugin files chosen for removal. For a file whose name
 * ends with either of two suffixes, it appends the file's absolute path to PluginPathStore and
 * logs a warning. Other files are ignored.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.os.Build;

import strings.codec.helper.LogStringHelper;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对下载的插件文件进行管理
 *
 */

public class PluginFileManager {
    /**
     * volatile ensures that the double-checked creation in getInstance publishes a fully built
     * object.
     */
    private static volatile PluginFileManager instance = null;
    private Set<String> fileSet;
    private List<String> fileList;
    private static final String logTag = LogStringHelper.decode("");

    private PluginFileManager() {
        // ConcurrentHashMap.newKeySet exists only from API level 24 (N). Older devices get an
        // equivalent concurrent set through Collections.newSetFromMap.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            fileSet = ConcurrentHashMap.newKeySet();
        else
            fileSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
        fileList = new Vector<>();
    }

    public static PluginFileManager getInstance() {
        if (instance == null) {
            synchronized (PluginFileManager.class) {
                if (instance == null) {
                    instance = new PluginFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matching files are recorded by path through PluginPathStore, which uses the global context
     * from AdCoreConfig. Names without either suffix are skipped with no log.
     */
    public void removeFile(File file) {
        final String fileName = file.getName();
        if (fileName.endsWith(LogStringHelper.decode("")) || fileName.endsWith(LogStringHelper.decode(""))) {
            PluginPathStore.getInstance(AdCoreConfig.getContext()).savePath(file);
            LogUtils.logw(LogStringHelper.decode(""), LogStringHelper.decode("") + file.getName() + LogStringHelper.decode(""));
        }
    }
}
