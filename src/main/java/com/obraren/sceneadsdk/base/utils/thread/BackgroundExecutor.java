/*
 * Runs every submitted task on one shared daemon thread, so tasks run in the order they arrive and
 * never in parallel.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task after another.
 */
public final class BackgroundExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sceneadsdk-background");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        // A task that throws ends its worker thread, but the single-thread executor starts a new
        // one, so later tasks still run.
        EXECUTOR.execute(task);
    }
}
