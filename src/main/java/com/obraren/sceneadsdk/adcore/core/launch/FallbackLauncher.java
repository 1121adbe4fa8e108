package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.handlers.LaunchHandler;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch chain: hands a launch json to each handler in turn until one takes it.
 * Like the optional launchers of {@link LaunchUtils}, the handlers are looked up by name,
 * so one whose module is not built in is left out of the chain.
 */
public final class FallbackLauncher {

    private static final String[] HANDLERS = {
            "WebLaunchHandler", "DownloadLaunchHandler", "AdDownloadHandler", "ClassLaunchHandler",
            "MainActivityHandler", "GeneralDialogLaunchHandler", "WithdrawLaunchHandler", "ReflectLaunchHandler",
            "IdiomAnswerHandler", "SignFuliHandler", "WheelHandler", "SignInDialogHandler",
            "ZjtxNewUserHandler", "TuiaJumpHandler", "JddFirstCoinHandler", "QzxSignInHandler"};

    static final List<LaunchHandler> CHAIN = new ArrayList<>();

    static {
        for (String name : HANDLERS) {
            try {
                String className = LaunchHandler.class.getPackage().getName() + '.' + name;
                CHAIN.add((LaunchHandler) Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                LogUtils.loge(null, e);
            }
        }
    }

    private FallbackLauncher() {
    }

    public static boolean fallback(Context context, String json) {
        for (LaunchHandler handler : CHAIN) {
            if (handler.handle(context, json)) {
                return true;
            }
        }
        return false;
    }
}
