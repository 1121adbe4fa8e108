// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.comm.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The SDK's state: this device's buyer id, the prices of code ids, the bid notices sent and the ad on screen. */
public class GDTAdManager {

    private final String buyerId = UUID.randomUUID().toString();
    private final Map<String, Integer> prices = new HashMap<>();
    private final List<String> notices = new ArrayList<>();
    private Object shownAd;

    public String getBuyerId(Map<String, String> extra) {
        return buyerId;
    }

    /** What the ads of a code id bid, in fen (a test or the example sets it); none by default. */
    public void setECPM(String codeId, int fen) {
        prices.put(codeId, fen);
    }

    public int getECPM(String codeId) {
        Integer price = prices.get(codeId);
        return price == null ? -1 : price;
    }

    /** the win and loss notices the ads were sent: "win CODE PRICE", "loss CODE PRICE REASON WINNER" */
    public List<String> notices() {
        return notices;
    }

    /** the ad last shown, whose user acts (click, close, ...) a test or the example calls */
    public Object getShownAd() {
        return shownAd;
    }

    public void setShownAd(Object ad) {
        shownAd = ad;
    }
}
