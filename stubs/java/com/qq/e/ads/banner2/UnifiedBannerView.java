// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/** A banner: loads at once (fails without a code id), is seen once on screen, clicked by a tap, closed by close(). */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final AdData data;
    private final UnifiedBannerADListener listener;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, Map<String, String> extra, String token) {
        super(activity);
        this.posId = posId;
        this.data = new AdData(posId);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(-1, "no code id"));
        } else {
            listener.onADReceive();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            GDTAdSdk.getGDTAdManger().setShownAd(this);
            listener.onADExposure();
        }
    }

    /** The user closes the banner. */
    public void close() {
        listener.onADClosed();
        ((ViewGroup) getParent()).removeView(this);
    }

    public void destroy() {
    }

    public int getECPM() {
        return data.getECPM();
    }

    public String getECPMLevel() {
        return data.getECPMLevel();
    }

    public void sendWinNotification(int price) {
        data.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        data.sendLossNotification(price, reason, adnId);
    }
}
