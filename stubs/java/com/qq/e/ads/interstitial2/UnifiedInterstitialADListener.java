// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADOpened();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();

    void onVideoCached();

    void onNoAD(AdError error);
}
