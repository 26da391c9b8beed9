package com.prisario.privacy;

import android.content.Context;

/**
 * Keeps the user's answer to the privacy consent.
 */
public final class PrivacyPolicyPrefs {

    static final String PREFS_NAME = "prisario_privacy_policy";
    static final String KEY_AGREED = "KEY_AGREED";

    private PrivacyPolicyPrefs() {
    }

    public static void setAgreed(Context context, boolean agreed) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_AGREED, agreed).apply();
    }
}
