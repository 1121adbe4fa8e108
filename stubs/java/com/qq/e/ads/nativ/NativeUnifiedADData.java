// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.nativ;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;

import java.util.Collections;
import java.util.List;

/** A self-rendered ad: its texts, and once bound to the app's views it is seen, and a tap on a click view clicks it. */
public class NativeUnifiedADData extends AdData {

    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        super(posId);
    }

    public String getTitle() {
        return "ad " + codeId;
    }

    public String getDesc() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public boolean isAppAd() {
        return false;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(ViewGroup container, List<View> clickViews, VideoOption option) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
        }
        GDTAdSdk.getGDTAdManger().setShownAd(this);
        if (listener != null) {
            listener.onADExposed();
        }
    }

    public void resume() {
    }

    public void destroy() {
    }
}
