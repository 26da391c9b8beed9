// Stand-in for the Google Mobile Ads SDK (not served here): its load error. Plain; nothing is ever
// loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The SDK's code for "no ad to show". */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
