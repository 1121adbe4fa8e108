/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): a rewarded video; it plays at once when shown. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd extends StandInAd {

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
    }

    @Override
    public void click() {
        listener.onAdVideoBarClick();
    }

    @Override
    public void skip() {
        listener.onSkippedVideo();
    }

    @Override
    public void finishVideo() {
        listener.onVideoComplete();
    }

    /** The user earned the reward: both forms of the notice. */
    @Override
    public void reward() {
        listener.onRewardVerify(true, 1, "", 0, "");
        listener.onRewardArrived(true, 0, new Bundle());
    }

    @Override
    public void close() {
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMsg);

        void onRewardArrived(boolean verified, int type, Bundle extra);

        void onSkippedVideo();
    }
}
