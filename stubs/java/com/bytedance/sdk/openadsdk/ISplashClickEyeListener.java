/* Stand-in for the Pangle ad SDK: the app's part in shrinking an ended splash into a small view ("click-eye"). */
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {

    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
