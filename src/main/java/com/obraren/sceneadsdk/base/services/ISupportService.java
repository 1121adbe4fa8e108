/*
 * Calls through which the SDK opens the app's withdraw, sign-in, wheel, idiom-answer and new-user
 * screens and dialogs; an implementation is looked up through ServiceLocator.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;

/** The app's support screens and dialogs: withdraw, sign-in, wheel, idiom answer, new-user. */
public interface ISupportService {

    void LaunchGeneralDialog(Context context, int dialogType, String title, DualStringBean bean);

    void launchIdiomAnswer(Context context, Intent intent);

    void showSignInDialog(String content, DualStringBean bean);

    void openSignFuliActivity(Context context, Intent intent);

    void openWheel(Context context, Intent intent);

    void launchWithdrawActivity(Context context);

    void showZjtxNewUserDialog(String action);
}
