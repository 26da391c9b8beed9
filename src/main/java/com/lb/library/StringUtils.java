/*
 * Null-tolerant string comparison that delegates to TextUtils.equals, in which null equals only
 * null.
 */
package com.lb.library;

import android.text.TextUtils;

public class StringUtils {

    /**
     * True when both are null or hold the same characters.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
