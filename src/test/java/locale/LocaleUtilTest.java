package locale;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import camera.pro.video.beauty.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class LocaleUtilTest {
    private boolean useEnglish;

    @After
    public void tearDown() {
        LocaleUtil.setLocaleSwitch(null);
    }

    @Test
    public void englishSwitchChangesTheStringsAContextResolves() {
        Application app = RuntimeEnvironment.getApplication();
        LocaleUtil.setLocaleSwitch(() -> useEnglish);
        assertEquals("Appareil photo", LocaleUtil.wrapContext(app).getString(R.string.app_name));

        useEnglish = true;
        assertEquals("Camera", LocaleUtil.wrapContext(app).getString(R.string.app_name));
    }
}
