package com.obraren.sceneadsdk.privacyAgreement;

/**
 * What the user refused in the privacy agreement; the device uploads leave those facts out.
 */
public class PrivacyAgreementState {

    private static volatile boolean simInfoDenied;
    private static volatile boolean deviceIdDenied;

    public static boolean isSimInfoDenied() {
        return simInfoDenied;
    }

    public static void setSimInfoDenied(boolean denied) {
        simInfoDenied = denied;
    }

    public static boolean isDeviceIdDenied() {
        return deviceIdDenied;
    }

    public static void setDeviceIdDenied(boolean denied) {
        deviceIdDenied = denied;
    }
}
