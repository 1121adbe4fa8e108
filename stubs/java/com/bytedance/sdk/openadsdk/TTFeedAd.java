/* Stand-in for the Pangle ad SDK: a self-rendered feed ad. */
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(AdSlot slot) {
        super(slot);
    }
}
