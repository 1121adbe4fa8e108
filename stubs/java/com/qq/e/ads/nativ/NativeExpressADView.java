// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;

/** A template ad: rendered by render(), seen once on screen, clicked by a tap, closed by close(). */
public class NativeExpressADView extends FrameLayout {

    private final AdData data;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.data = new AdData(posId);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            GDTAdSdk.getGDTAdManger().setShownAd(this);
            listener.onADExposure(this);
        }
    }

    /** The user closes the ad. */
    public void close() {
        listener.onADClosed(this);
        ((ViewGroup) getParent()).removeView(this);
    }

    public AdData getBoundData() {
        return data;
    }

    public void destroy() {
    }

    public void sendWinNotification(int price) {
        data.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        data.sendLossNotification(price, reason, adnId);
    }
}
