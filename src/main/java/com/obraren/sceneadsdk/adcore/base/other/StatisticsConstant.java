/*
 * Statistics tag constants, grouped as page, module and activity triples plus two single entries.
 * Each value is decoded by LogStringHelper.decrypt when the class is first loaded, so all of them
 * are fixed from then on.
 */
package com.obraren.sceneadsdk.adcore.base.other;

import strings.codec.runtime.LogStringHelper;

public class StatisticsConstant {

    private static final String LOG_TAG = LogStringHelper.decrypt("");

    public static final String LockerScreen_Page = LogStringHelper.decrypt("");
    public static final String LockerScreen_Module = LogStringHelper.decrypt("");
    public static final String LockerScreen_Activity = LogStringHelper.decrypt("");

    public static final String LockerScreen_FullAd_Page = LogStringHelper.decrypt("");
    public static final String LockerScreen_FullAd_Module = LogStringHelper.decrypt("");
    public static final String LockerScreen_FullAd_Activity = LogStringHelper.decrypt("");

    public static final String OutsideAdTablePlaqueActivity_Page = LogStringHelper.decrypt("");
    public static final String OutsideAdTablePlaqueActivity_Module = LogStringHelper.decrypt("");
    public static final String OutsideAdTablePlaqueActivity_Activity = LogStringHelper.decrypt("");

    public static final String BqGameRewardDialog_Activity = LogStringHelper.decrypt("");

    public static final String COMMON_FUNCTIONS_GUIDE_ACTIVITY = LogStringHelper.decrypt("");
}
