/*
 * Robolectric test that switching to the night style is stored and survives a restart.
 * ThemeManager is initialised, checked to start in the day style, set to its style set's night
 * style, and then checked through GalleryPreference. It is initialised a second time to stand for
 * the next start.
 */
package theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.lb.library.ActivityTracker;
import com.prisario.gallery.util.GalleryPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import style.ThemeCreator;
import style.ThemeStyleSet;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void nightStyleIsKeptAcrossStartsAndReadBackBySettings() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        // Runs before any theme is read. The result depends on what the preferences held before
        // the test, which the first assertion requires to be day.
        ThemeManager.getInstance().init(new ThemeCreator(), true);
        assertFalse(ThemeManager.getInstance().getCurrentTheme().isNight());

        // The settings' night switch, then the settings reading its state back.
        ThemeStyleSet styleSet = ThemeManager.getInstance().getStyleSet();
        ThemeManager.getInstance().setStyle(styleSet.getNightStyle());
        assertTrue(GalleryPreference.getInstance().isNightMode());

        // The next start restores the night style.
        ThemeManager.getInstance().init(new ThemeCreator(), true);
        // The second init gets a fresh ThemeCreator, so the night state can only come from what
        // setStyle stored in the preferences.
        assertTrue(ThemeManager.getInstance().getCurrentTheme().isNight());
    }
}
