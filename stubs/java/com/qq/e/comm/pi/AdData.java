// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.comm.pi;

import com.qq.e.comm.managers.GDTAdSdk;

/** One ad of a code id: its price, and the bid notices it is sent (kept by the manager). */
public class AdData {

    protected final String codeId;

    public AdData(String codeId) {
        this.codeId = codeId;
    }

    /** the price in fen, -1 when the ad has none */
    public int getECPM() {
        return GDTAdSdk.getGDTAdManger().getECPM(codeId);
    }

    /** the price in yuan, null when the ad has none */
    public String getECPMLevel() {
        int ecpm = getECPM();
        return ecpm < 0 ? null : String.valueOf(ecpm / 100.0);
    }

    public void sendWinNotification(int price) {
        GDTAdSdk.getGDTAdManger().notices().add("win " + codeId + " " + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        GDTAdSdk.getGDTAdManger().notices().add("loss " + codeId + " " + price + " " + reason + " " + adnId);
    }
}
