/*
 * Lists the log categories; each pairs the key that LogSwitchManager stores and checks with a
 * readable description.
 */
package com.obraren.sceneadsdk.base.log;

/** The SDK's log categories, each switched on or off in {@link LogSwitchManager}. */
public enum LogConfigE {
    /**
     * Keys should stay distinct, since the switch set holds plain strings and two categories that
     * share a key would turn on and off together.
     */
    USER_TAG("user", "user and account"),
    AD_LOAD("ad_load", "ad loading"),
    HIGH_ECPM("high_ecpm", "high-eCPM pool"),
    AD_SOURCE("ad_source", "ad sources"),
    NET_REQUEST("net", "network requests"),
    AD_STATIST_LOG("ad_stat", "ad statistics"),
    AD_STAT_UPLOAD_TAG("ad_stat_upload", "statistics upload"),
    RECORD_AD_SHOW_COUNT("show_count", "ad show counts"),
    INNER_SENSORS_DATA("sensors", "sensors data"),
    WIND_CONTROL("wind_control", "risk control"),
    PUSH("push", "push"),
    BEHAVIOR("behavior", "user behaviour"),
    PLUGIN("plugin", "plugins"),
    AD_LOADER_INTERCEPT("intercept", "ad loader interception");

    /**
     * This is the string that updateConfigs adds to the enabled set and that isFiltered looks up.
     */
    private final String value;
    /**
     * Display text only; filtering uses just the value.
     */
    private final String desc;

    LogConfigE(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
