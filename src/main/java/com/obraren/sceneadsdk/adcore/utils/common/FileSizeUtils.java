/*
 * Formats a byte count by dividing by 1024 until it fits a unit.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import java.util.Locale;

/** Byte counts as text: 512B, 1.5KB, 2.0MB, 1.1GB. */
public final class FileSizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeUtils() {
    }

    public static String formatSize(long bytes, int decimals) {
        double size = bytes;
        int unit = 0;
        // Example: 1536 bytes divide once to 1.5 in KB; TB caps the loop.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Counts under 1024 print as whole bytes, without decimals.
        return unit == 0 ? bytes + UNITS[0] : String.format(Locale.US, "%." + decimals + "f%s", size, UNITS[unit]);
    }
}
