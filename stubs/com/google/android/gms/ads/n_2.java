// Stand-in for the Google Mobile Ads SDK (not served here): its earned-reward listener, under the
// name the code uses. Plain; never called, since no ad is ever shown.
package com.google.android.gms.ads;

import app.earned.EarnedReward;

public interface n_2 {

    void c(EarnedReward reward);
}
