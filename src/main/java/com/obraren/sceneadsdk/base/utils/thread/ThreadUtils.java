/*
 * Lazily creates and caches a main-looper Handler and one background HandlerThread with its
 * Handler, then posts tasks to them either at once or after a delay. postBackgroundDelayed,
 * postToMainOrRun and postToMainDelayed ignore null tasks, and postToMain passes its task straight
 * to postToMainOrRun.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import strings.codec.util.LogStringHelper;

/**
 * 线程工具类，懒加载并缓存主线程与子线程的Handler
 */
public class ThreadUtils {

    private static Handler mainHandler;
    /**
     * Package-private, so other classes in this package can reach the background handler directly.
     */
    static Handler backgroundHandler;
    private static HandlerThread backgroundThread;

    /**
     * All background tasks share this single HandlerThread, so they run one at a time on its
     * looper, ordered by due time.
     */
    private static void initBackgroundHandler() {
        if (backgroundHandler == null) {
            // 双重校验锁
            synchronized (ThreadUtils.class) {
                if (backgroundHandler == null) {
                    backgroundThread = new HandlerThread(LogStringHelper.decode(""));
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
    }

    private static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Does nothing until some main post has created the handler, since nothing can be queued
     * before that.
     */
    public static void removeMainCallbacks(Runnable runnable) {
        if (runnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Removal is delegated to BackgroundTaskUtils; null is ignored.
     */
    public static void cancelCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        BackgroundTaskUtils.remove(runnable);
    }

    /**
     * 发送到子线程中去执行
     */
    public static void postBackgroundDelayed(Runnable task, long delay) {
        if (task == null) {
            return;
        }
        initBackgroundHandler();
        backgroundHandler.postDelayed(task, delay);
    }

    /**
     * 总是post到主线程执行
     */
    public static void postToMain(Runnable runnable) {
        // Passing true makes the runnable run on a later loop turn, even when the caller is on the
        // main thread.
        postToMainOrRun(runnable, true);
    }

    /**
     * 是否强制切换到主线程执行，这个主要是控制能否在本线程执行
     * 为false且当前就在主线程时直接执行，否则post到主线程
     */
    public static void postToMainOrRun(Runnable runnable, boolean forcePost) {
        if (runnable == null) {
            return;
        }

        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // Example: called on the main thread with forcePost false, the runnable runs before this
        // method returns; called from any other thread, or with forcePost true, it is queued.
        if (Looper.myLooper() == Looper.getMainLooper() && !forcePost) {
            // 当前线程就是主线程
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The delay is counted from this call via postDelayed on the main looper.
     */
    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        initMainHandler();
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
