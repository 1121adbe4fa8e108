package com.obraren.sceneadsdk.deviceActivate;

/**
 * Whether the server's answer to the device activation said the device is activated.
 */
public class DeviceActivateManager2 {

    private static final DeviceActivateManager2 INSTANCE = new DeviceActivateManager2();

    private volatile boolean activated;

    public static DeviceActivateManager2 getInstance() {
        return INSTANCE;
    }

    void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isActivated() {
        return activated;
    }
}
