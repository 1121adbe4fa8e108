/*
 * Translates a source's legacy integer ad type into an AdSourceType category through a two-level
 * table, keyed first by source type string and then by that integer. The static initializer builds
 * one inner map per source. findAdSourceTypeByAdSource looks up the loader's source and ad type in
 * that table. Any miss along the way, and any default source, yields OTHER, so callers never get
 * null.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import base.strings.helper.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.source.DefaultAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

public class AdSourceTypeOldDataManagement {

    /**
     * Shared public HashMap built once in the static block; a later put with an equal source key
     * replaces the earlier inner map.
     */
    public static final Map<String/*广告源*/, Map<Integer/*旧的广告类型*/, AdSourceType>> sourceTypeMappings = new HashMap<>();

    static {
        // Reused for each source, but every block creates a fresh map so no two sources share one.
        Map<Integer, AdSourceType> adTypeMap;

        adTypeMap = new HashMap<>();
        // Registered before it is filled; the outer map holds the same reference, so the puts that
        // follow are visible through it.
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Several legacy codes can share a category, here 3, 5 and 7 all give FEED and 9 and 11
        // give INTERACTION; codes absent from a table resolve to OTHER.
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.FEED);
        adTypeMap.put(6, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(7, AdSourceType.FEED);
        adTypeMap.put(8, AdSourceType.SPLASH);
        adTypeMap.put(9, AdSourceType.INTERACTION);
        adTypeMap.put(10, AdSourceType.BANNER);
        adTypeMap.put(11, AdSourceType.INTERACTION);
        adTypeMap.put(12, AdSourceType.FULL_VIDEO);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Codes need not be contiguous; in this table 3, 9 to 11, 13, 14, 18, 19 and 22 are absent
        // and so fall back to OTHER.
        adTypeMap.put(1, AdSourceType.INTERACTION);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.FULL_VIDEO);
        adTypeMap.put(6, AdSourceType.INTERACTION);
        adTypeMap.put(7, AdSourceType.SPLASH);
        adTypeMap.put(8, AdSourceType.FEED);
        adTypeMap.put(12, AdSourceType.INTERACTION);
        adTypeMap.put(15, AdSourceType.INTERACTION);
        adTypeMap.put(16, AdSourceType.FEED);
        adTypeMap.put(17, AdSourceType.FEED);
        adTypeMap.put(20, AdSourceType.BANNER);
        adTypeMap.put(21, AdSourceType.BANNER);
        adTypeMap.put(23, AdSourceType.BANNER);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // This table starts at code 2; code 1 is unmapped and resolves to OTHER.
        adTypeMap.put(2, AdSourceType.SPLASH);
        adTypeMap.put(3, AdSourceType.FEED);
        // Put order does not matter in a HashMap; 9 is placed before 4 here with no effect on
        // lookups.
        adTypeMap.put(9, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.FEED);
        adTypeMap.put(6, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(7, AdSourceType.BANNER);
        adTypeMap.put(8, AdSourceType.INTERACTION);
        adTypeMap.put(10, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Codes 3 and 7 both give INTERACTION in this table.
        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.FEED);
        adTypeMap.put(3, AdSourceType.INTERACTION);
        adTypeMap.put(4, AdSourceType.BANNER);
        adTypeMap.put(5, AdSourceType.FULL_VIDEO);
        adTypeMap.put(6, AdSourceType.SPLASH);
        adTypeMap.put(7, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Single-entry table: only code 1 maps, and any other code gives OTHER.
        adTypeMap.put(1, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        adTypeMap.put(1, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Two-entry table: 1 gives BANNER and 2 gives FEED; nothing else maps.
        adTypeMap.put(1, AdSourceType.BANNER);
        adTypeMap.put(2, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        // An explicit OTHER entry gives the same result as a missing code, since the lookup falls
        // back to OTHER anyway.
        adTypeMap.put(2, AdSourceType.OTHER);
        adTypeMap.put(3, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Here 1 and 6 both give REWARD_VIDEO, while 2 and 5 are explicitly OTHER.
        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.OTHER);
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(5, AdSourceType.OTHER);
        adTypeMap.put(6, AdSourceType.REWARD_VIDEO);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        adTypeMap.put(1, AdSourceType.FEED);
        adTypeMap.put(2, AdSourceType.INTERACTION);
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.SPLASH);
        adTypeMap.put(5, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(6, AdSourceType.FULL_VIDEO);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Codes 1 and 4 both give REWARD_VIDEO, and 2 and 5 both give FEED.
        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.FEED);
        adTypeMap.put(3, AdSourceType.INTERACTION);
        adTypeMap.put(4, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(5, AdSourceType.FEED);
        // Putting 7 ahead of 6 has no effect on lookups.
        adTypeMap.put(7, AdSourceType.BANNER);
        adTypeMap.put(6, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Codes 3, 4 and 5 all resolve to FEED, and 6 is explicitly OTHER.
        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.FULL_VIDEO);
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.FEED);
        adTypeMap.put(6, AdSourceType.OTHER);
        adTypeMap.put(7, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(2, AdSourceType.INTERACTION);
        adTypeMap.put(3, AdSourceType.FEED);
        adTypeMap.put(4, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        adTypeMap.put(1, AdSourceType.BANNER);
        adTypeMap.put(2, AdSourceType.SPLASH);
        adTypeMap.put(3, AdSourceType.INTERACTION);
        adTypeMap.put(4, AdSourceType.FEED);
        adTypeMap.put(5, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(6, AdSourceType.FULL_VIDEO);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Code 4 is put before 3 here; order has no effect, and codes above 4 fall back to OTHER.
        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(3, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(3, AdSourceType.FULL_VIDEO);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        adTypeMap.put(1, AdSourceType.FEED);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(3, AdSourceType.INTERACTION);
        adTypeMap.put(4, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Only code 1 maps, to REWARD_VIDEO.
        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Only code 1 maps, to SPLASH.
        adTypeMap.put(1, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Codes 4 and 7 both give INTERACTION.
        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(3, AdSourceType.FULL_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(5, AdSourceType.BANNER);
        adTypeMap.put(6, AdSourceType.FEED);
        adTypeMap.put(7, AdSourceType.INTERACTION);


        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        adTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        // Sparse table: only 1, 6 and 8 are mapped, with both 6 and 8 giving FEED.
        adTypeMap.put(8, AdSourceType.FEED);
        adTypeMap.put(6, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Codes 3, 6 and 7 are absent here and fall back to OTHER.
        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(5, AdSourceType.BANNER);
        adTypeMap.put(8, AdSourceType.FEED);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Codes 8 and 9 both give FEED, and 4 and 12 both give INTERACTION.
        adTypeMap.put(1, AdSourceType.SPLASH);
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(8, AdSourceType.FEED);
        adTypeMap.put(9, AdSourceType.FEED);
        adTypeMap.put(12, AdSourceType.INTERACTION);

        adTypeMap = new HashMap<>();
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);
        // Three entries put out of order, 2, 4, then 1; code 3 and codes above 4 fall back to
        // OTHER.
        adTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        adTypeMap.put(4, AdSourceType.INTERACTION);
        adTypeMap.put(1, AdSourceType.SPLASH);

        adTypeMap = new HashMap<>();
        // This inner map is left empty, so every ad type for this source resolves to OTHER.
        sourceTypeMappings.put(LogStringHelper.decode(""), adTypeMap);

    }

    /**
     * 根据广告源和旧的广告类型，获取对应的广告类别，找不到时返回 {@link AdSourceType#OTHER}
     *
     * @param currAdLoader 当前广告加载器
     */
    public static AdSourceType findAdSourceTypeByAdSource(AdLoader currAdLoader) {
        // Stays null unless both levels of the table hit; currAdLoader itself must be non-null
        // because getSource is called on it directly.
        AdSourceType targetAdSourceType = null;
        //老数据
        if (currAdLoader.getSource() != null && !(currAdLoader.getSource() instanceof DefaultAdSource)) {
            //先负责做映射
            final Map<Integer, AdSourceType> adSourceTypeByAdType =
                    sourceTypeMappings.get(currAdLoader.getSource().getSourceType());
            // A source type with no registered table skips the inner lookup.
            if (adSourceTypeByAdType != null) {
                // Example: for a source whose table is the first one above, ad type 9 gives
                // INTERACTION, while ad type 4 is absent, leaves null and ends as OTHER.
                targetAdSourceType = adSourceTypeByAdType.get(currAdLoader.getAdType());
            }
        }

        // One fallback covers a null or default source, an unknown source type and an unmapped ad
        // type alike.
        if (targetAdSourceType == null) {
            return AdSourceType.OTHER;
        }
        return targetAdSourceType;
    }


}
