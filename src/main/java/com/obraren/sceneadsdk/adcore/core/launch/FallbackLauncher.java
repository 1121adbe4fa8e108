/*
 * Passes a launch json through a fixed, ordered list of handlers and stops at the first handler
 * whose handle call answers true. Handlers share no state through this class. Each call walks the
 * same list from the start.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.handlers.AdDownloadHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.ClassLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.DownloadLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.GeneralDialogLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.IdiomAnswerHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.JddFirstCoinHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.LaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.MainActivityHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.QzxSignInHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.ReflectLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.SignFuliHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.SignInDialogHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.TuiaJumpHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.WebLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.WheelHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.WithdrawLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.ZjtxNewUserHandler;

import java.util.Arrays;
import java.util.List;

/**
 * The launch chain: hands a launch json to each handler in turn until one takes it.
 */
public final class FallbackLauncher {

    /**
     * Order matters: a json that two handlers would both accept goes to the one listed first, so
     * putting a handler earlier can take cases away from later ones. The list is built once when
     * the class loads. Arrays.asList gives it a fixed size, so add or remove on it throws, and
     * every call shares the same handler instances.
     */
    static final List<LaunchHandler> CHAIN = Arrays.asList(
            new WebLaunchHandler(), new DownloadLaunchHandler(), new AdDownloadHandler(), new ClassLaunchHandler(),
            new MainActivityHandler(), new GeneralDialogLaunchHandler(), new WithdrawLaunchHandler(),
            new ReflectLaunchHandler(), new IdiomAnswerHandler(), new SignFuliHandler(), new WheelHandler(),
            new SignInDialogHandler(), new ZjtxNewUserHandler(), new TuiaJumpHandler(), new JddFirstCoinHandler(),
            new QzxSignInHandler());

    private FallbackLauncher() {
    }

    /**
     * Returns false when every handler declines, telling the caller that nothing launched. A
     * handler that throws ends the loop, and the exception reaches the caller.
     */
    public static boolean fallback(Context context, String json) {
        for (LaunchHandler handler : CHAIN) {
            if (handler.handle(context, json)) {
                return true;
            }
        }
        return false;
    }
}
