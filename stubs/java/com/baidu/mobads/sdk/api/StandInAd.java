// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): what its ads share here.
package com.baidu.mobads.sdk.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad of one code id: its price, the bid notices the app sent, and the user's acts on it (public, for a test or
 * the example to call). Every ad made is kept in {@link #ADS}, the latest last.
 */
public abstract class StandInAd {

    /** the prices, in fen, that the stand-in's server bids by code id; none for a code id it lacks */
    public static final Map<String, String> ECPM = new HashMap<>();
    public static final List<StandInAd> ADS = new ArrayList<>();

    protected final String adPlaceId;
    /** the price the app reported the bid won at, and the reason it reported a lost bid with */
    public String bidWonAt;
    public String bidLostFor;

    protected StandInAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
        ADS.add(this);
    }

    public static StandInAd latest() {
        return ADS.get(ADS.size() - 1);
    }

    /** An empty code id gets no ad. */
    protected boolean noAd() {
        return TextUtils.isEmpty(adPlaceId);
    }

    public String getECPMLevel() {
        return ECPM.get(adPlaceId);
    }

    public void biddingSuccess(String ecpm) {
        bidWonAt = ecpm;
    }

    public void biddingFail(String reason) {
        bidLostFor = reason;
    }

    public abstract void click();

    public abstract void close();
}
