/*
 * Starts an activity from any Context: adds the new-task flag when the context is not an Activity,
 * and before launching calls an int-taking Intent method found by reflection, with 2.
 */
package com.obraren.sceneadsdk.base.utils.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.codec.util.LogStringHelper;

/**
 * 启动Activity
 */
public final class IntentLauncher {

    public void startActivity(Context context, Intent intent) {
        // 增加ACTIVITY_NEW_TASK启动参数
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // 通过反射调用Intent的方法，传入参数2
            intent.getClass().getDeclaredMethod(LogStringHelper.decode(""), int.class).invoke(intent, 2);
        } catch (Exception e) {
            LogUtils.loge(LogStringHelper.decode(""), e.getMessage());
        }
        context.startActivity(intent);
    }
}
