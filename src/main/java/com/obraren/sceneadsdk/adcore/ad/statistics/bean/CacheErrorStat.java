package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * A saved config that could not be read back.
 */
public class CacheErrorStat {

    public String content;
    public String tag;
    public String key;
}
