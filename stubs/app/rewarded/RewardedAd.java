// Stand-in for the ads SDK's rewarded ad (not served here). Plain: every load fails as with no fill,
// reported later on the main thread like the SDK does, so no ad is ever created or shown.
package app.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.j_2;
import com.google.android.gms.ads.k_2;
import com.google.android.gms.ads.n_2;

public class RewardedAd {

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new k_2(k_2.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public void setFullScreenContentCallback(j_2 callback) {
    }

    public void show(Activity activity, n_2 listener) {
    }
}
