// Stand-in for the Google Mobile Ads SDK (not served here): its full-screen content callback
// (b dismissed, c failed to show, e shown), under the names the code uses. Plain; never called,
// since no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class j_2 {

    public void b() {
    }

    public void c(a_2 error) {
    }

    public void e() {
    }
}
