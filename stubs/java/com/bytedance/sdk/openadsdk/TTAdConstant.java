/* Stand-in for the Pangle ad SDK: its constants. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }

    /** where in the app a full-screen video shows */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
