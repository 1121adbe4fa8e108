/*
 * Formats millisecond timestamps as text and caches one SimpleDateFormat per pattern per thread,
 * since SimpleDateFormat is not thread-safe. An empty pattern falls back to defaultPattern, and
 * any failure ends in an empty string.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import codec.strings.core.LogStringHelper;

public class DateFormatUtil {

    public static final String fallbackKey = LogStringHelper.decode("");
    public static final String defaultPattern = LogStringHelper.decode("");
    /**
     * A plain HashMap that is read and written only inside the synchronized getDateFormat.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();

    public static String formatTime(long timeStamp, String pattern) {
        pattern = TextUtils.isEmpty(pattern) ? defaultPattern : pattern;
        SimpleDateFormat format = getDateFormat(pattern, Locale.getDefault());
        if (format == null) {
            return "";
        }
        try {
            return format.format(timeStamp);
        } catch (IllegalArgumentException ignore) {
            return "";
        }
    }


    private synchronized static SimpleDateFormat getDateFormat(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> simpleDateFormatCache = formatCache.get(pattern);
        if (simpleDateFormatCache == null) {
            simpleDateFormatCache = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    try {
                        // The locale comes from the call that created this entry, and every
                        // thread's formatter for the pattern uses it.
                        return locale == null ? new SimpleDateFormat(pattern, Locale.getDefault()) : new SimpleDateFormat(pattern, locale);
                    } catch (Exception e) {
                        // An invalid pattern makes SimpleDateFormat throw. Returning null makes
                        // formatTime answer with an empty string, and because such a pattern is
                        // not cached, it is tried again on the next call.
                        return null;
                    }
                }
            };
            // only cache patterns that produce a valid format
            if (simpleDateFormatCache.get() != null) {
                formatCache.put(pattern, simpleDateFormatCache);
            }
        }
        return simpleDateFormatCache.get();
    }
}
