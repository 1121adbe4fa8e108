package com.obraren.sceneadsdk.adcore.ad.loader;

import base.strings.helper.LogStringHelper;

/**
 * The networks whose SDK version is checked: the lowest version the SDK works with, and the network
 * SDK's BuildConfig class that holds the version it brings.
 */
public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, AdTalk, BAIDU, HongYi, OneWay, Plb, Sigmob, TongWan, Tuia, TuiaFox, Vloveplay,
    WangMai, YiXuan, MUSTANG, CSJMediation, TopOn, Bingomobi, Inmobi, MobTech, Qiooh, OPPO, VIVO;

    /** lowest version code; 0 takes any */
    public int getTargetCode() {
        return 0;
    }

    public String getTargetName() {
        return LogStringHelper.decode("");
    }

    public String getBuildConfigName() {
        return LogStringHelper.decode("");
    }
}
