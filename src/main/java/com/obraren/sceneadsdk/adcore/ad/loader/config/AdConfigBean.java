package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * The server's ad config: the ecpm filter of the cache pools.
 */
public class AdConfigBean {

    public boolean ecpmFilterEnabled;
    /** ecpm from which a cached ad is shared by all positions of its type */
    public Double validEcpm;
}
