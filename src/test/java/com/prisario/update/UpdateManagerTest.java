/*
 * Checks the settings-screen update check with and without a Play update manager. It uses
 * reflection to put a FakeAppUpdateManager into the appUpdateManager field of the UpdateChecker
 * held by the UpdateManager singleton. The result arrives through a callback once the main looper
 * runs. Teardown sets the field back to null so the singleton carries no fake into other tests.
 */
package com.prisario.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.lb.library.ActivityTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private UpdateResult checkInSettings() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda hand its result back to this method.
        UpdateResult[] result = new UpdateResult[1];
        UpdateManager.getInstance().checkUpdateInSettings(activity, r -> result[0] = r);
        // Runs the posted work so the callback has fired before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(result[0]);
        return result[0];
    }

    private static Field checkerManager() throws Exception {
        Field field = UpdateChecker.class.getDeclaredField("appUpdateManager");
        field.setAccessible(true);
        return field;
    }

    private static UpdateChecker checker() throws Exception {
        Field field = UpdateManager.class.getDeclaredField("updateChecker");
        field.setAccessible(true);
        return (UpdateChecker) field.get(UpdateManager.getInstance());
    }

    @After
    public void dropFakePlay() throws Exception {
        checkerManager().set(checker(), null);
    }

    @Test
    public void settingsCheckReportsNoUpdateWithoutPlayStore() {
        // No manager is set in the field, so the check finds no update.
        assertFalse(checkInSettings().hasUpdate());
    }

    @Test
    public void settingsCheckReportsImmediateOnlyUpdate() throws Exception {
        FakeAppUpdateManager play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // Offers an update with version code 2 and update type 1, the immediate type, which the
        // test name calls immediate-only.
        play.setUpdateAvailable(2, 1);
        checkerManager().set(checker(), play);
        assertTrue(checkInSettings().hasUpdate());
    }
}
