/*
 * Opens other screens by looking up a service interface through ServiceLocator and delegating the
 * launch to it. launchIdiomAnswer first wraps the bean in an Intent extra, while launchTuia passes
 * its arguments straight through.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import b.h.a.a_2;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

/**
 * description ：跳转工具类
 */
public class JumpUtils {

    public static void launchIdiomAnswer(Context context, @NonNull DualStringBean bean) {
        Intent i = new Intent();
        // putExtra accepts the bean only because DualStringBean is Parcelable or Serializable.
        i.putExtra(a_2.a(""), bean);
        ServiceLocator.get(ISupportService.class).launchIdiomAnswer(context, i);
    }

    public static void launchTuia(Context context, String source, int detailType, DualStringBean dualStringBean) {
        ServiceLocator.get(ITuiaAdService.class).launchTuia(context, source, detailType, dualStringBean);
    }
}
