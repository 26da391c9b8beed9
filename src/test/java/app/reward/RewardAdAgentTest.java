/*
 * Loads a rewarded ad through RewardAdAgent under Robolectric and records each AdCallback event as
 * text, so the exact sequence is compared.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardAdAgentTest {

    @Test
    public void loadReportsNoFillToCallback() {
        StringBuilder events = new StringBuilder();
        RewardAdAgent agent = new RewardAdAgent(RuntimeEnvironment.getApplication(), "reward", "1", 0, 1);
        agent.callback = new AdAgent.AdCallback() {
            @Override
            public void onLoaded() {
                events.append("loaded;");
            }

            @Override
            public void onLoadFailed(LoadAdError error) {
                events.append("failed ").append(error.getCode()).append(';');
            }

            @Override
            public void onClosed() {
                events.append("closed;");
            }

            @Override
            public void onRewarded() {
                events.append("rewarded;");
            }
        };
        agent.loadAd("ad-unit");
        // Runs what is queued on the main looper, so the load's outcome is recorded before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        // Only a failure with the no-fill code is expected, with no loaded, closed or rewarded
        // event.
        assertEquals("failed " + LoadAdError.ERROR_CODE_NO_FILL + ";", events.toString());
        // Nothing was loaded, so there is nothing to show.
        assertFalse(agent.showAd(Robolectric.buildActivity(Activity.class).setup().get()));
    }
}
