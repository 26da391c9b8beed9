// Stand-in for the Google Mobile Ads SDK (not served here): its full-screen content callback. Plain;
// never called, since no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
