package com.obraren.sceneadsdk.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs {@link ExampleRun} under Robolectric, the host, and prints what came back.
 * The first argument names the activity to open.
 */
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty(ExampleRun.ACTIVITY, args[0]);
        }
        Result result = JUnitCore.runClasses(ExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
