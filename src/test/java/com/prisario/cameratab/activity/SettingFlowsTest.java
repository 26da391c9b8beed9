/*
 * Drives settings rows whose effect reaches beyond one preference: permission requests, night and
 * day style, language, outside links, reset, and the result returned on back. setUp opens a new
 * photo-mode screen for each test. Permission answers are simulated by reading the screen's last
 * request from its shadow and calling onRequestPermissionsResult directly. Grants made on the
 * app's settings page are simulated by granting through the application shadow, then delivering a
 * cancelled result for the started intent, which makes the screen check again. What the camera
 * screen would learn is read from the SettingChangedValues parcelable under SETTING_CHANGED_VALUE.
 */
package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.privacy.PrivacyPolicyActivity;

import style.ThemeStyle;
import theme.ThemeManager;

/** Settings rows that start a flow: permissions, theme, language, links, reset and the result the camera screen gets back. */
@RunWith(RobolectricTestRunner.class)
public class SettingFlowsTest {
    private final CameraPreferences p = CameraPreferences.getInstance();
    private SettingActivity screen;

    @Before
    public void setUp() {
        SettingsScreen.prepare();
        // Opened only after prepare, so every test sees the same starting preferences.
        screen = SettingsScreen.open("PHOTO");
    }

    private boolean checked(int id) {
        // The cast holds only for rows whose view is a CompoundButton, which is true of every id
        // passed here.
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    private void locationOn() {
        // Grants both location permissions and enables location and the GPS provider, so every
        // check the screen makes before turning the GPS tag on can pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The user denies what the screen asks; the screen offers the app's settings page, where the user grants it. */
    private ShadowActivity.IntentForResult denyThenOpenAppSettings() {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The denied array is sized from the request itself, so each asked permission gets a
        // PERMISSION_DENIED answer whatever the row asked for.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // Idling lets the screen show its explanation dialog before OK is pressed. The button text
        // is the platform's android.R.string.ok.
        SettingsScreen.idle();
        SettingsScreen.press(screen.getString(android.R.string.ok));
        // The activity started for result after OK is the app's settings page, and its request
        // code tells the screen which row to finish.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** GPS tag without permission asks for location; once granted the switch turns on and is stored. */
    @Test
    public void gpsTagAsksForLocationThenTurnsOn() {
        SettingsScreen.tap(screen.findViewById(R.id.setting_gps_tag_item));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(SettingActivity.REQUEST_CODE_FOR_RECORD_LOCATION, asked.requestCode);
        // While the request is pending, the switch must stay off.
        assertEquals(false, checked(R.id.setting_gps_tag_item));
        locationOn();
        // Zero is PackageManager.PERMISSION_GRANTED. locationOn runs first so that, when the
        // screen handles the grant, location is already usable.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertTrue(checked(R.id.setting_gps_tag_item) && p.isRecordLocation(screen));
    }

    /** Location granted on the app's settings page turns the GPS tag on when the user comes back. */
    @Test
    public void gpsTagTurnsOnAfterGrantOnAppSettingsPage() {
        SettingsScreen.tap(screen.findViewById(R.id.setting_gps_tag_item));
        ShadowActivity.IntentForResult settingsPage = denyThenOpenAppSettings();
        assertEquals(SettingActivity.REQUEST_CODE_FOR_RECORD_LOCATION, settingsPage.requestCode);
        locationOn();
        // The result is RESULT_CANCELED with no data, yet the switch is expected on. The screen
        // must therefore decide from the permission it now holds, not from the result code.
        shadowOf(screen).receiveResult(settingsPage.intent, Activity.RESULT_CANCELED, null);
        assertTrue(checked(R.id.setting_gps_tag_item) && p.isRecordLocation(screen));
    }

    /** Voice control: audio granted on the settings page turns it on and shows the sensitivity row, whose choice is stored. */
    @Test
    public void voiceControlAfterGrantAndItsSensitivity() {
        SettingsScreen.tap(screen.findViewById(R.id.setting_audio_control_item));
        ShadowActivity.IntentForResult settingsPage = denyThenOpenAppSettings();
        // Audio is granted while the settings page is open and before its result returns, as a
        // user granting it there would do.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(screen).receiveResult(settingsPage.intent, Activity.RESULT_CANCELED, null);
        View sensitivity = screen.findViewById(R.id.setting_voice_sensitivity_item);
        assertTrue(checked(R.id.setting_audio_control_item) && p.canVoiceControl(screen));
        assertEquals(View.VISIBLE, sensitivity.getVisibility());
        sensitivity.performClick();
        // Index 6 is expected to be stored as "3", while the summary shows element 6 of the
        // entries array.
        SettingsScreen.choose(6);
        assertEquals("3", p.getVoiceControlSensitivity());
        assertEquals(screen.getResources().getStringArray(R.array.preference_audio_noise_control_sensitivity_entries)[6],
                SettingsScreen.summary(screen, R.id.setting_voice_sensitivity_item));
    }

    /** A switch row's title, a text row's title and summary, another row's summary, then a section header: their colours. */
    private static String rowColours(Activity screen) {
        ViewGroup row = screen.findViewById(R.id.setting_photo_quality_item);
        // The header is taken as the first child of the photo quality row's parent, so this check
        // relies on the section header coming first in that group.
        TextView header = (TextView) ((ViewGroup) row.getParent()).getChildAt(0);
        // Colours are given as hex ARGB strings, so all five can be compared at once.
        return Integer.toHexString(((TextView) screen.findViewById(R.id.setting_night_item)).getCurrentTextColor()) + " "
                + Integer.toHexString(((TextView) row.getChildAt(0)).getCurrentTextColor()) + " "
                + Integer.toHexString(((TextView) row.getChildAt(1)).getCurrentTextColor()) + " "
                + Integer.toHexString(((TextView) screen.findViewById(R.id.setting_burst_count_summary)).getCurrentTextColor())
                + " " + Integer.toHexString(header.getCurrentTextColor());
    }

    /**
     * Night style recolours the toolbar and the rows' text (headers stay amber), also when the
     * screen is opened in it, and turns HD preview off; day style brings both back.
     */
    @Test
    public void nightStyleRecoloursAndParksHdPreview() {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SettingsScreen.tap(screen.findViewById(R.id.setting_night_item));
        ThemeStyle night = (ThemeStyle) ThemeManager.getInstance().getCurrentTheme();
        assertTrue(night.isNight());
        assertEquals(night.getToolbarColor(), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals("ffffffff ffffffff ffffffff ffffffff ffffc107", rowColours(screen));
        // A second screen opened while night style is current must come up with the same colours,
        // not just the screen that was toggled.
        assertEquals("ffffffff ffffffff ffffffff ffffffff ffffc107", rowColours(SettingsScreen.open("PHOTO")));
        // While night style is on, HD preview must be off both in storage and on its switch.
        assertEquals(false, p.isHdPreview() || checked(R.id.setting_hd_preview_item));
        SettingsScreen.tap(screen.findViewById(R.id.setting_night_item));
        assertEquals(false, ThemeManager.getInstance().getCurrentTheme().isNight());
        assertEquals("de000000 de000000 de000000 de000000 ffffc107", rowColours(screen));
        // Turning day style back on restores HD preview to true in both places.
        assertTrue(p.isHdPreview() && checked(R.id.setting_hd_preview_item));
    }

    /** English reloads the screen's rows in place; the screen stays open. */
    @Test
    public void englishReloadsTheRows() {
        View before = screen.findViewById(R.id.setting_item_reset);
        SettingsScreen.tap(screen.findViewById(R.id.setting_language_options_item));
        // The reset row's old view is kept from before the tap, and awaitRows waits until it has
        // been replaced.
        SettingsScreen.awaitRows(screen, before);
        assertTrue(p.isUseEnglish());
        // A different view object proves the rows were rebuilt, and a screen that is not finishing
        // proves this happened in place rather than by closing.
        assertTrue(before != screen.findViewById(R.id.setting_item_reset) && !screen.isFinishing());
    }

    /** Privacy opens the policy page, rate opens the store, hot apps stay on this screen, new version finds no update. */
    @Test
    public void linkRows() {
        screen.findViewById(R.id.setting_item_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.setting_item_rate_for_us).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The store intent's data is built from this app's own package name.
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        screen.findViewById(R.id.setting_hot_app).performClick();
        assertEquals(false, screen.isFinishing());
        screen.findViewById(R.id.setting_item_new_version).performClick();
        // Advances the main looper three seconds so the delayed update check finishes and posts
        // its toast before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(screen.getString(R.string.noUpdate), CameraScreen.toast(screen));
    }

    /** Reset after changes: defaults back, day style, the screen closes and reports a change. */
    @Test
    public void resetRestoresDefaults() {
        SettingsScreen.tap(screen.findViewById(R.id.setting_night_item));
        SettingsScreen.tap(screen.findViewById(R.id.setting_shutter_sound_item));
        screen.findViewById(R.id.setting_photo_quality_item).performClick();
        // Quality index 9 is chosen here, so the final 85 shows that reset replaced it.
        SettingsScreen.choose(9);
        screen.findViewById(R.id.setting_item_reset).performClick();
        // Reset takes effect only after its confirmation dialog is accepted with dialog_ok.
        SettingsScreen.press(screen.getString(R.string.dialog_ok));
        assertTrue(screen.isFinishing());
        SettingChangedValues changed = shadowOf(screen).getResultIntent().getParcelableExtra("SETTING_CHANGED_VALUE");
        assertTrue(changed.modeListChanged);
        // Preferences and theme are read only after the screen SettingsScreen last opened has been
        // destroyed.
        SettingsScreen.opened.destroy();
        assertEquals("shutter=true quality=85 night=false hd=true",
                "shutter=" + p.isShutter() + " quality=" + p.getImageQuality() + " night="
                        + ThemeManager.getInstance().getCurrentTheme().isNight() + " hd=" + p.isHdPreview());
    }

    /** Back reports what changed: vibration feedback, hold-shutter function and an edit-modes change kept after a later unchanged visit. */
    @Test
    public void backReportsChanges() {
        SettingsScreen.tap(screen.findViewById(R.id.setting_vibration_feedback_item));
        screen.findViewById(R.id.setting_shutter_btn_hold_function_item).performClick();
        SettingsScreen.choose(1);
        screen.findViewById(R.id.setting_edit_modes_item).performClick();
        ShadowActivity.IntentForResult editModes = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditModesActivity.REQUEST_CODE, editModes.requestCode);
        shadowOf(screen).receiveResult(editModes.intent, Activity.RESULT_OK, null);
        // This second, cancelled result from edit modes must not clear the mode-list change
        // flagged by the first, OK result.
        shadowOf(screen).receiveResult(editModes.intent, Activity.RESULT_CANCELED, null);
        screen.onBackPressed();
        SettingChangedValues changed = shadowOf(screen).getResultIntent().getParcelableExtra("SETTING_CHANGED_VALUE");
        // Back must return RESULT_OK. Module name and floating shutter were never touched, so
        // their flags are expected false.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("vibrationFeedback=true holdShutterFunction=true modeList=true moduleName=false floatingShutterButton=false",
                "vibrationFeedback=" + changed.vibrationFeedbackChanged + " holdShutterFunction=" + changed.holdShutterFunctionChanged + " modeList=" + changed.modeListChanged
                        + " moduleName=" + changed.moduleNameChanged + " floatingShutterButton=" + changed.floatingShutterButtonChanged);
    }
}
