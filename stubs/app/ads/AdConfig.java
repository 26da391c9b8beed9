// Stand-in for the ads configuration of the ads SDK (not served here). Plain; gives an empty request.
package app.ads;

import com.google.android.gms.ads.AdRequest;

public final class AdConfig {

    private AdConfig() {
    }

    public static AdRequest getAdRequest() {
        return new AdRequest();
    }
}
