/*
 * Abstract holder for one ad. Subclasses implement loading, showing and destroying for their ad
 * type and report through the protected callback. The placement values (position, chance, order,
 * weight) are fixed at construction and are read here only by toString.
 */
package app.reward;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

/**
 * Base of one ad agent: the ad's place (position, chance, order, weight) and the callback that
 * subclasses tell about loading, showing and rewards.
 */
public abstract class AdAgent {

    /**
     * What an ad agent reports.
     */
    public interface AdCallback {
        void onLoaded();

        void onLoadFailed(LoadAdError error);

        void onClosed();

        void onRewarded();
    }

    private final Context context;
    private final String adPosition;
    private final String adChance;
    private final int adOrder;
    private final int weight;
    /**
     * This class never assigns callback, so it stays null until a subclass or code in the same
     * package sets it.
     */
    protected AdCallback callback;

    protected AdAgent(Context context, String adPosition, String adChance, int adOrder, int weight) {
        this.context = context;
        this.adPosition = adPosition;
        this.adChance = adChance;
        this.adOrder = adOrder;
        this.weight = weight;
    }

    public Context getContext() {
        return context;
    }

    public abstract int getAdType();

    protected abstract void loadAd(String adId);

    protected abstract void destroyAd();

    protected abstract boolean showAd(Activity activity);

    @Override
    public String toString() {
        // Example output: a subclass named X of type 1 prints X{type=1, position=..., chance=...,
        // order=2, weight=10}, with getAdType supplied by the subclass.
        return getClass().getSimpleName() + "{type=" + getAdType() + ", position=" + adPosition
                + ", chance=" + adChance + ", order=" + adOrder + ", weight=" + weight + "}";
    }
}
