/*
 * Reaches into a Toast through reflection and replaces the Handler held by the toast's inner
 * object with a WrappedHandler around the original. The two Field handles are found once when the
 * class loads and are shared by every replaceHandler call.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.os.Handler;
import android.widget.Toast;

import strings.helper.codec.LogStringHelper;

import java.lang.reflect.Field;

public class ToastHook extends Toast{
    private static Field innerObjectField;
    private static Field handlerField;

    static {
        try {
            // The toast's own declared field is found first, because the handler field is then
            // looked up on that field's declared type. If either lookup throws, the exception is
            // discarded and the fields stay null.
            innerObjectField = Toast.class.getDeclaredField(LogStringHelper.decode(""));
            innerObjectField.setAccessible(true);
            handlerField = innerObjectField.getType().getDeclaredField(LogStringHelper.decode(""));
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }


    // Swaps the handler inside the toast's inner object for a wrapping one.
    public static void replaceHandler(Toast toast) {
        try {
            Object inner = innerObjectField.get(toast);
            Handler handler = (Handler) handlerField.get(inner);
            // The original handler is passed into the wrapper, so its reference is kept rather
            // than dropped.
            handlerField.set(inner, new WrappedHandler(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ToastHook() {
        super(null);
    }
}
