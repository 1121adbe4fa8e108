/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): a splash ad, drawn by the SDK. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * The splash shows when its view is attached to a window. When it ends (skipped or counted down) and the app set a
 * click-eye listener, the app shrinks it into a small view; once the app reports its animation finished, closing
 * that small view ends the click-eye.
 */
public class TTSplashAd extends StandInAd {

    private final Button view;
    private AdInteractionListener listener;
    private ISplashClickEyeListener clickEyeListener;
    private boolean clickEye;

    TTSplashAd(Context context) {
        view = new Button(context);
        view.setText("Splash");
        view.setOnClickListener(v -> listener.onAdClicked(v, 0));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener clickEyeListener) {
        this.clickEyeListener = clickEyeListener;
    }

    public void splashClickEyeAnimationFinish() {
        clickEye = true;
    }

    private void startClickEye() {
        if (clickEyeListener != null) {
            clickEyeListener.isSupportSplashClickEye(true);
            clickEyeListener.onSplashClickEyeAnimationStart();
        }
    }

    @Override
    public void click() {
        view.performClick();
    }

    @Override
    public void skip() {
        listener.onAdSkip();
        startClickEye();
    }

    /** the countdown is over */
    @Override
    public void finishVideo() {
        listener.onAdTimeOver();
        startClickEye();
    }

    /** the user closes the click-eye */
    @Override
    public void close() {
        if (clickEye) {
            clickEye = false;
            clickEyeListener.onSplashClickEyeAnimationFinish();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
