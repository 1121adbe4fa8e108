// Stand-in for the Baidu ad SDK's reward video ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * A full-screen video that grants its reward when it has played to its end.
 */
public class RewardVideoAd extends FullScreenVideoAd {

    public interface RewardVideoAdListener extends FullScreenVideoAdListener {
        void onRewardVerify(boolean rewardVerify);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, adPlaceId, listener, useSurfaceView);
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    @Override
    public void complete() {
        super.complete();
        ((RewardVideoAdListener) listener).onRewardVerify(true);
    }
}
