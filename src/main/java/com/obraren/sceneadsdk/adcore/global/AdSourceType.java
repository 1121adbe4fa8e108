package com.obraren.sceneadsdk.adcore.global;

/**
 * The kind of an ad.
 */
public enum AdSourceType {
    SPLASH,
    FULL_VIDEO,
    INTERACTION,
    REWARD_VIDEO,
    FEED,
    BANNER,
    OTHER
}
