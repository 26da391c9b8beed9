// Stand-in for the Google Mobile Ads SDK (not served here): its earned-reward listener. Plain; never
// called, since no ad is ever shown.
package com.google.android.gms.ads;

import app.earned.EarnedReward;

public interface OnUserEarnedRewardListener {

    /**
     * Takes EarnedReward here, where the SDK passes a RewardItem.
     */
    void onUserEarnedReward(EarnedReward reward);
}
