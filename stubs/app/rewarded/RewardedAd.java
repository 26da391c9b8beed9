// Stand-in for the ads SDK's rewarded ad (not served here). Plain: every load fails as with no fill,
// reported later on the main thread like the SDK does, so no ad is ever created or shown.
package app.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    /**
     * Does nothing here, whereas the SDK's show displays the loaded ad and calls the listener once
     * the reward is earned.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
