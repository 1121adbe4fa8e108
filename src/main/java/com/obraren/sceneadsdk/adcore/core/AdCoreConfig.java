/*
 * Holds the SDK's single setup (the Application, the SceneAdParams and the main activity class)
 * and the static getters the rest of the SDK reads it through. init has to run first. It stores
 * the instance, then starts the utility library, applies the saved log switches, starts MMKV,
 * loads the default network ids and builds SourceManager from the params. Before init, getInstance
 * returns null and the static getters give null or false. The class also hands launch json and the
 * sign-in dialog on to other modules and looks up the current process name.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adsourceconfig.AdSourceConfigManager;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.log.LogSwitchManager;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.debug.ADLogPageDebug;
import com.tencent.mmkv.MMKV;

/**
 * The SDK's set-up: the app's Application, its {@link SceneAdParams} and its main screen.
 */
public class AdCoreConfig {

    private static AdCoreConfig instance;
    private static String pageFrom;

    private final Application application;
    private final SceneAdParams params;
    private final Class<? extends Activity> mainActivityClass;

    private AdCoreConfig(Application application, SceneAdParams params, Class<? extends Activity> mainActivityClass) {
        this.application = application;
        this.params = params;
        this.mainActivityClass = mainActivityClass;
    }

    /** Sets the SDK up: its stores, the stored log switches, the server-sent network ids, and the networks of the params. */
    public static void init(Application application, SceneAdParams params, Class<? extends Activity> mainActivityClass) {
        // The instance is set before the other steps, so the getters already return this setup
        // while those steps run.
        instance = new AdCoreConfig(application, params, mainActivityClass);
        Utils.init(application);
        LogSwitchManager.getInstance().updateConfigs(ADLogPageDebug.getEnabledLogConfigs());
        MMKV.initialize(application);
        AdSourceConfigManager.initDefault();
        // Calling init again replaces the instance and runs every step again.
        SourceManager.buildInstance(params);
    }

    public static AdCoreConfig getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance == null ? null : instance.application;
    }

    public static Context getContext() {
        return getApplication();
    }

    public static SceneAdParams getParams() {
        return instance == null ? null : instance.params;
    }

    /**
     * False before init, or when init was given null params.
     */
    public static boolean isDebug() {
        return getParams() != null && getParams().isDebug();
    }

    public static String getProductId() {
        return getParams() == null ? null : getParams().getProductId();
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    /**
     * Reads this instance's own params, so the caller needs a non-null getInstance first.
     */
    public String getRewardUnit() {
        return params == null ? null : params.getRewardUnit();
    }

    public static void setPageFrom(String adId) {
        pageFrom = adId;
    }

    /** Opens what a launch json names: a page, a dialog or a service's screen. */
    public static void launch(Context context, String launchJson) {
        LaunchUtils.launch(context, launchJson);
    }

    /** The sign-in dialog is the support module's: it gets the dialog's config as json. */
    public static void showQzxSignInDialog(QzxSignInDialogBean bean, DualStringBean position) {
        ServiceLocator.get(ISupportService.class).showSignInDialog(JSON.toJSONString(bean), position);
    }

    /**
     * Compares this process's pid with the running app processes and returns the matching name. It
     * returns null when the system service or the process list is missing, or when no entry
     * matches.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
