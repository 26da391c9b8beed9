package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import device.HostApp;

/** The settings and edit-modes screens opened from the camera screen, and the camera screen after them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SettingsFromCameraTest {

    /** Settings button, floating shutter turned on, back: the camera screen shows the floating shutter. */
    @Test
    public void settingsButtonAndBack() {
        CameraPreferences.getInstance().setModuleName("PHOTO");
        CameraActivity camera = CameraScreen.open();
        assertEquals(View.GONE, camera.findViewById(R.id.floating_shutter_button).getVisibility());
        camera.findViewById(R.id.top_bar_setting).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(camera).getNextStartedActivityForResult();
        SettingActivity settings = SettingsScreen.show(Robolectric.buildActivity(SettingActivity.class, opened.intent));
        SettingsScreen.tap(settings.findViewById(R.id.setting_floating_shutter_button_item));
        settings.onBackPressed();
        shadowOf(camera).receiveResult(opened.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.floating_shutter_button).getVisibility());
    }

    /** A long press on the mode picker opens edit modes; PRO turned on there appears in the picker. */
    @Test
    public void longPressOnPickerEditsModes() {
        CameraActivity camera = CameraScreen.open();
        RecyclerView picker = camera.getModulePicker();
        picker.getChildAt(0).findViewById(R.id.text).performLongClick();
        ShadowActivity.IntentForResult opened = shadowOf(camera).getNextStartedActivityForResult();
        EditModesActivity edit = SettingsScreen.show(Robolectric.buildActivity(EditModesActivity.class, opened.intent));
        ((RecyclerView) edit.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        edit.onBackPressed();
        shadowOf(camera).receiveResult(opened.intent, shadowOf(edit).getResultCode(), null);
        CameraScreen.settle(100);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < picker.getChildCount(); i++) {
            shown.append(((TextView) picker.getChildAt(i).findViewById(R.id.text)).getText()).append(' ');
        }
        assertTrue(shown.toString(), shown.toString().contains(camera.getString(R.string.camera_module_pro)));
    }
}
