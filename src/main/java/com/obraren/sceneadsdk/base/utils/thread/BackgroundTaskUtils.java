package com.obraren.sceneadsdk.base.utils.thread;

/**
 * Tasks of the background thread that {@link ThreadUtils} posts to.
 */
public final class BackgroundTaskUtils {

    private BackgroundTaskUtils() {
    }

    public static void remove(Runnable task) {
        if (ThreadUtils.backgroundHandler != null) {
            ThreadUtils.backgroundHandler.removeCallbacks(task);
        }
    }
}
