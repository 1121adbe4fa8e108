/*
 * Builds a dialog in the SceneSdkCustomDialog style whose only content is a ProgressBar.
 */
package com.obraren.sceneadsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.obraren.sceneadsdk.R;

public final class DialogUtils {

    private DialogUtils() {
    }

    /** A loading dialog: a spinner on a see-through window. */
    public static Dialog createProcessDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.SceneSdkCustomDialog);
        dialog.setContentView(new ProgressBar(activity));
        // Back presses and outside taps can't close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
