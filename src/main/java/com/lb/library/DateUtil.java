/*
 * Formats a millisecond timestamp as text in the default locale and time zone.
 */
package com.lb.library;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * pattern null means "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long time, String pattern) {
        // A new SimpleDateFormat is made on each call because that class keeps state while it
        // formats.
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault()).format(new Date(time));
    }
}
