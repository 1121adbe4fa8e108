package com.obraren.sceneadsdk.adcore.core;

/**
 * What happens to an ad, as its loader tells it.
 */
public interface IAdListener {

    void onAdLoaded();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();

    void onAdClosed();

    void onVideoFinish();

    void onSkippedVideo();

    void onRewardFinish();

    void onStimulateSuccess();
}
