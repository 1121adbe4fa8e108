/*
 * Base dialog that inflates an optional layout when created, and tracks whether it is between
 * onStart and onStop. It also owns a progress dialog, built on first request, that subclasses can
 * show or hide over it. The show and dismiss methods log any exception instead of throwing it. The
 * mView field holds the current content view: inflation in onCreate and every setContentView call
 * keep it up to date.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import strings.codec.runtime.LogStringHelper;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.utils.DialogUtils;

public class CustomDialog extends Dialog {

    private static final String LOG_TAG = LogStringHelper.decrypt("");

    private int layoutResId;

    protected View mView;

    protected Dialog loadingDialog;
    protected Activity activity;

    private boolean destroyed;

    public CustomDialog(Context context) {
        this(context, R.style.SceneSdkCustomDialog, 0);
    }

    public CustomDialog(Context context, int layoutResId) {
        this(context, R.style.SceneSdkCustomDialog, layoutResId);
    }

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        // The context must be an Activity, because any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        this.layoutResId = layoutResId;
    }

    /**
     * Subclasses may override this to supply another loading dialog. It is called at most once, on
     * the first showLoadingDialog.
     */
    protected Dialog createDialog() {
        return DialogUtils.createProcessDialog(activity);
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from the platform dismiss is logged at error level and not propagated.
            super.dismiss();
        } catch (Exception e) {
            LogUtils.loge(LOG_TAG, e);
        }
    }

    public View getContentView() {
        return mView;
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isDestroy() {
        return destroyed;
    }

    protected boolean isLoadingDialogShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layoutResId of 0, as from the one-argument constructor, skips inflation and leaves the
        // subclass to call setContentView itself.
        if (layoutResId > 0) {
            mView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            setContentView(mView);
        }
    }

    @Override
    protected void onStart() {
        // The flag is cleared on every start, so a dialog shown again can show its loading dialog
        // again.
        destroyed = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        destroyed = true;
        super.onStop();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // This keeps mView in step, so getContentView returns the view that was set last.
        mView = view;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            // Failures to show are logged at debug level with only the message.
            LogUtils.logd(LOG_TAG, e.getMessage());
        }
    }

    public void showLoadingDialog() {
        // Once the dialog has stopped, loading requests are ignored until it starts again.
        if (destroyed) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = createDialog();
        }
        // The isShowing check stops a loading dialog that is already visible from being shown
        // twice.
        if (!isLoadingDialogShow()) {
            loadingDialog.show();
        }
    }
}
