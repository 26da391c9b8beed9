/*
 * Loads and shows a rewarded ad for one placement and reports each outcome to the callback field
 * it inherits from AdAgent. loadAd stores the loaded ad in rewardedAd; showAd needs that stored ad
 * before it can show anything, and destroyAd detaches and drops it. Once an ad is on screen, a
 * dismissal and a failure to show both report onClosed, and earning the reward reports onRewarded.
 */
package app.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.lb.library.LogUtil;

import app.ads.AdConfig;
import app.earned.EarnedReward;
import app.rewarded.RewardedAd;
import app.rewarded.RewardedAdLoadCallback;

public class RewardAdAgent extends AdAgent {

    private RewardedAd rewardedAd;
    /**
     * Starts at 0, becomes 1 when the ad is shown and 2 when the user earns the reward.
     */
    private int rewardEarned;

    protected RewardAdAgent(Context context, String adPosition, String adChance, int adOrder, int weight) {
        super(context, adPosition, adChance, adOrder, weight);
    }

    @Override
    public int getAdType() {
        return 7;
    }

    @Override
    protected void loadAd(String adId) {
      // A failed load passes the error to callback.onLoadFailed. A successful load stores the ad
      // before calling callback.onLoaded, so a showAd made from that callback finds it.
      RewardedAd.load(getContext(),adId,AdConfig.getAdRequest(),new RewardedAdLoadCallback(){
          @Override
          public void onAdFailedToLoad(LoadAdError e) {
              super.onAdFailedToLoad(e);
              callback.onLoadFailed(e);
          }

          @Override
          public void onAdLoaded(RewardedAd rewardedAd) {
              super.onAdLoaded(rewardedAd);
              RewardAdAgent.this.rewardedAd = rewardedAd;
              callback.onLoaded();
          }
      });


        if (LogUtil.DEBUG) {
            Log.v("RewardAdAgent", "loadAdByOrder:" + this.toString());
        }
    }

    @Override
    protected void destroyAd() {
        // Clearing the full-screen callback keeps later events from this ad away from this agent's
        // callback. After this, showAd returns false until another load succeeds.
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    @Override
    protected boolean showAd(Activity activity) {
        if (LogUtil.DEBUG) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        // Returns false without showing when no ad is loaded or no activity is given. True means
        // show was requested, not that the user saw the ad.
        if (rewardedAd != null && activity != null) {
            if (LogUtil.DEBUG) {
                Log.e("RewardAdAgent", "showAd:2222");
            }
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    callback.onClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    // Like a dismissal, a failure to show reports onClosed, so both exits end in the
                    // same callback.
                    super.onAdFailedToShowFullScreenContent(e);
                    callback.onClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // the ad was shown
                    rewardEarned = 1;
                }
            });
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(EarnedReward item) {
                    if (LogUtil.DEBUG) {
                        Log.e("RewardAdAgent", "onUserEarnedReward:");

                    }
                    // the user earned the reward
                    rewardEarned = 2;
                    callback.onRewarded();
                }
            });
            return true;
        }
        return false;
    }
}
