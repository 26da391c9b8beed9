/*
 * Checks the SD-card permission dialog on a bare AppCompat activity. Its confirm button starts the
 * system folder-tree picker for result code 3.
 */
package com.prisario.cameratab.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import camera.pro.video.beauty.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import style.ThemeCreator;
import theme.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class GrantSdcardPermissionDialogTest {

    /** Confirm opens the folder-tree picker for result 3, which the settings screen handles. */
    @Test
    public void confirmOpensTreePickerForResult3() {
        // The theme manager is set up before the dialog is built, and the activity gets the app
        // theme so the dialog's views can inflate.
        ThemeManager.getInstance().init(new ThemeCreator(), false);
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        // The constructor shows the dialog itself, so the test fetches it as the latest dialog.
        new GrantSdcardPermissionDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.libfile_dialog_button_confirm)).performClick();
        // This reads the start request recorded by the shadow activity; nothing is actually
        // launched.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
        assertEquals(3, started.requestCode);
    }
}
