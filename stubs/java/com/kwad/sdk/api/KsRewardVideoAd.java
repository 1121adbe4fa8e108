/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: a rewarded video ad. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd extends KsFullScreenVideoAd {

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
        setFullScreenVideoAdInteractionListener(listener);
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        showFullScreenVideoAd(activity, config);
    }

    /** The user has earned the reward. */
    public void reward() {
        listener.onRewardVerify();
    }

    public interface RewardAdInteractionListener extends FullScreenVideoAdInteractionListener {
        void onRewardVerify();
    }
}
