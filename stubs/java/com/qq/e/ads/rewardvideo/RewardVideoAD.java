// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import base.strings.codec.LogStringHelper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/** A rewarded video: loads at once (fails without a code id); the user's acts are click(), reward(), completeVideo(), close(). */
public class RewardVideoAD extends AdData {

    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options = new ServerSideVerificationOptions();
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        super(posId);
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(codeId)) {
            listener.onError(new AdError(-1, "no code id"));
        } else {
            listener.onADLoad();
            listener.onVideoCached();
        }
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        GDTAdSdk.getGDTAdManger().setShownAd(this);
        listener.onADShow();
        listener.onADExpose();
    }

    public void click() {
        listener.onADClick();
    }

    /** The user has watched long enough: the reward, with the data for the app's server. */
    public void reward() {
        listener.onReward(Collections.singletonMap(LogStringHelper.decode(""), options.customData));
    }

    public void completeVideo() {
        listener.onVideoComplete();
    }

    public void close() {
        listener.onADClose();
    }
}
