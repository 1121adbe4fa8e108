package com.obraren.sceneadsdk.base.utils.device;

import text.decode.helper.LogStringHelper;

/**
 * Names the network that won a bid as GDT's loss notice wants it.
 */
public final class AdSourceTypeConverter {

    private AdSourceTypeConverter() {
    }

    public static String toGdtWinType(String sourceType) {
        return LogStringHelper.decode(LogStringHelper.decode("").equals(sourceType) ? "" : "");
    }
}
