// Stand-in for the Google Mobile Ads SDK (not served here): its load error, under the name the code
// uses. Plain; nothing is ever loaded.
package com.google.android.gms.ads;

public class k_2 extends a_2 {

    /** The SDK's code for "no ad to show". */
    public static final int ERROR_CODE_NO_FILL = 3;

    public k_2(int code, String message) {
        super(code, message);
    }
}
