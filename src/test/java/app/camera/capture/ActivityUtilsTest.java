/*
 * Checks the guard in ActivityUtils.runWithCheck. Once a runnable marks a screen as opening,
 * further runs are dropped until the opened screen has parsed its intent and the interval has
 * passed on the clock.
 */
package app.camera.capture;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void secondOpenWaitsUntilTheOpenedScreenArrivesAndTheIntervalPasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger opened = new AtomicInteger();
        Runnable open = () -> {
            ActivityUtils.setSettingOpening(true);
            opened.incrementAndGet();
        };
        ActivityUtils.start(activity);
        ActivityUtils.runWithCheck(activity, 1, open);
        // Dropped: the first run set the opening flag.
        ActivityUtils.runWithCheck(activity, 1, open);
        assertEquals(1, opened.get());

        ActivityUtils.parseIntent(new Intent());
        // Still dropped: parseIntent has arrived, but the interval since the first run has not
        // passed.
        ActivityUtils.runWithCheck(activity, 1, open);
        assertEquals(1, opened.get());

        // Moves Robolectric's system clock on by one second, enough for the interval given as 1.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        ActivityUtils.runWithCheck(activity, 1, open);
        assertEquals(2, opened.get());
    }
}
