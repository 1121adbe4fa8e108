package com.obraren.sceneadsdk.adcore.utils.common;

import com.tencent.mmkv.MMKV;

/**
 * The SDK's MMKV stores, by id.
 */
public final class MMKVUtils {

    private MMKVUtils() {
    }

    public static MMKV mmkvWithID(String id) {
        return MMKV.mmkvWithID(id);
    }
}
