// Stand-in for the Google Mobile Ads SDK (not served here): its ad error, under the name the code
// uses. Plain; nothing is ever loaded or shown.
package com.google.android.gms.ads;

public class a_2 {

    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
