package com.obraren.sceneadsdk.base.utils.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Runs a toast's messages through its own handler and drops the BadTokenException
 * that a toast throws when its window is gone.
 */
public class WrappedHandler extends Handler {

    private final Handler handler;

    public WrappedHandler(Handler handler) {
        super(handler.getLooper());
        this.handler = handler;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            handler.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            LogUtils.loge(null, e);
        }
    }
}
