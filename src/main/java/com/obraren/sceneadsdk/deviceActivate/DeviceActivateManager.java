package com.obraren.sceneadsdk.deviceActivate;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.upload.DeviceActivateUploader;

import org.json.JSONObject;

/**
 * Activates the device with the SDK server and keeps what the answer said: whether the user came
 * on their own (a nature user) rather than through an ad, and whether the device is activated.
 */
public class DeviceActivateManager {

    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    private volatile boolean natureUser;

    private volatile boolean activated;

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public void activate(Context context) {
        new DeviceActivateUploader(context).uploadActivation(this::onActivated,
                error -> LogUtils.loge(null, String.valueOf(error.getMessage())));
    }

    private void onActivated(JSONObject data) {
        natureUser = data != null && data.optBoolean("natureUser");
        setActivated(data != null && data.optBoolean("activated"));
    }

    public boolean isNatureUser() {
        return natureUser;
    }

    void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isActivated() {
        return activated;
    }
}
