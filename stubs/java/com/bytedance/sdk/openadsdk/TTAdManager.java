/* Stand-in for the Pangle ad SDK: hands out the ad loader and the tokens for a bid. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The token the app's server bids with: none for a slot without a code id. */
    public String getBiddingToken(AdSlot slot, boolean isExpress, int adType) {
        return slot.codeId == null || slot.codeId.isEmpty() ? "" : adType + (isExpress ? "e" : "n") + slot.codeId;
    }
}
