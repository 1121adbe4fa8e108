package com.obraren.sceneadsdk.toutiao;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;

/**
 * The splash "click-eye": when a Pangle splash ends, its view shrinks into a small view in a corner of the screen,
 * which the user can still click.
 */
public class SplashClickEyeManager {

    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();
    private static final long ANIMATION_MILLIS = 300;

    private boolean supportClickEye;
    private View splashView;

    public static SplashClickEyeManager getInstance() {
        return INSTANCE;
    }

    public void setSupportClickEye(boolean supportClickEye) {
        this.supportClickEye = supportClickEye;
    }

    public boolean isSupportClickEye() {
        return supportClickEye;
    }

    public void setSplashInfo(TTSplashAd splashAd, View splashView, View decorView) {
        this.splashView = splashView;
    }

    public void clear() {
        splashView = null;
    }

    /**
     * Moves the splash view out of its container into a small view at the bottom right of the target, shrinking it
     * from the container's size; the callback hears when it is done. Returns the small view, or null without a splash.
     */
    public View startClickEyeAnimation(View container, ViewGroup decorView, ViewGroup target, ClickEyeCallback callback) {
        if (splashView == null || target == null) {
            return null;
        }
        int width = Math.max(target.getWidth(), 3) / 3;
        int height = width * 16 / 9;
        TTSplashUtil.removeFromParent(splashView);
        FrameLayout eye = new FrameLayout(target.getContext());
        eye.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        target.addView(eye, new FrameLayout.LayoutParams(width, height, Gravity.END | Gravity.BOTTOM));
        if (container != null && container.getWidth() > 0 && container.getHeight() > 0) {
            eye.setScaleX(container.getWidth() / (float) width);
            eye.setScaleY(container.getHeight() / (float) height);
        }
        callback.onStageChanged(1);
        eye.animate().scaleX(1).scaleY(1).setDuration(ANIMATION_MILLIS).withEndAction(() -> {
            callback.onStageChanged(2);
            callback.onAnimationFinish();
        });
        return eye;
    }

    public interface ClickEyeCallback {
        void onStageChanged(int stage);

        void onAnimationFinish();
    }
}
