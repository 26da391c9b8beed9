/*
 * Runs under a French qualifier and checks that LocaleUtil.wrapContext resolves the French app
 * name while the English setting is off, and the English name once it is on.
 */
package locale;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class LocaleUtilTest {

    @Test
    public void englishSettingChangesTheStringsAContextResolves() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The setting is turned off first, so whatever an earlier test left behind doesn't matter.
        CameraPreferences.getInstance().setUseEnglish(false);
        assertEquals("Appareil photo", LocaleUtil.wrapContext(app).getString(R.string.app_name));

        CameraPreferences.getInstance().setUseEnglish(true);
        // App's start joins the switch to this setting on its worker thread.
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to five seconds, then asserts once more so that a timeout fails
        // with the actual string.
        while (!"Camera".equals(LocaleUtil.wrapContext(app).getString(R.string.app_name)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("Camera", LocaleUtil.wrapContext(app).getString(R.string.app_name));
    }
}
