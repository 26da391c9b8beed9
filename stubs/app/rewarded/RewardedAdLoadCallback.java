// Stand-in for the ads SDK's rewarded-ad load callback (not served here). Plain.
package app.rewarded;

import com.google.android.gms.ads.LoadAdError;

public class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
