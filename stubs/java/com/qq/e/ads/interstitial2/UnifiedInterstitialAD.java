// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/** A full-screen interstitial: loads at once (fails without a code id); the user's acts are click(), completeVideo(), close(). */
public class UnifiedInterstitialAD extends AdData {

    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> extra, String token) {
        super(posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadFullScreenAD() {
        if (TextUtils.isEmpty(codeId)) {
            listener.onNoAD(new AdError(-1, "no code id"));
        } else {
            listener.onADReceive();
        }
    }

    public void showFullScreenAD(Activity activity) {
        GDTAdSdk.getGDTAdManger().setShownAd(this);
        listener.onADOpened();
        listener.onADExposure();
    }

    public void click() {
        listener.onADClicked();
    }

    public void completeVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoComplete();
        }
    }

    public void close() {
        listener.onADClosed();
    }

    public void destroy() {
    }
}
