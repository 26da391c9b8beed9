// Stand-in for the ads SDK's rewarded-ad load callback (not served here). Plain.
package app.rewarded;

import com.google.android.gms.ads.k_2;

public class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(k_2 error) {
    }
}
