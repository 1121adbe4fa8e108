// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.nativ;

/** What a bound self-rendered ad reports. */
public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();
}
