// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

/**
 * A splash ad: fetched at once (fails without a code id), shown as a view in the given container that a tap clicks;
 * the countdown is tick(ms) and its end or a skip is close().
 */
public class SplashAD extends AdData {

    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final SplashADListener listener;
    private View view;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        super(posId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        if (TextUtils.isEmpty(codeId)) {
            listener.onNoAD(new AdError(-1, "no code id"));
        } else {
            listener.onADLoaded(System.currentTimeMillis() + VALID_MILLIS);
        }
    }

    public void showAd(ViewGroup container) {
        view = new View(container.getContext());
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GDTAdSdk.getGDTAdManger().setShownAd(this);
        listener.onADPresent();
        listener.onADExposure();
    }

    public void tick(long millisUntilFinished) {
        listener.onADTick(millisUntilFinished);
    }

    public void close() {
        ((ViewGroup) view.getParent()).removeView(view);
        listener.onADDismissed();
    }
}
