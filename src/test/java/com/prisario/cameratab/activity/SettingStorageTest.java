/*
 * Tests the storage rows as they behave on API 28 with an SD card present. setUp overrides
 * Build.VERSION.SDK_INT and StorageDirs.sdcardPath before opening the screen, so the screen is
 * built under them. tearDown puts both back, because they are static and would otherwise carry
 * into other tests. One test goes through SelectFolderActivity and returns its result. The other
 * walks the card-access dialog, the tree grant returned as an activity result, and turning the
 * card off after that access is released.
 */
package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.cameratab.CameraScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import storage.StorageDirs;

/** Storage rows on a device before scoped storage (API 28) with an SD card. */
@RunWith(RobolectricTestRunner.class)
public class SettingStorageTest {
    private final CameraPreferences p = CameraPreferences.getInstance();
    /**
     * Captured when the test instance is created, so tearDown can restore the real value after
     * setUp overrides it.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private SettingActivity screen;

    @Before
    public void setUp() {
        SettingsScreen.prepare();
        // Set before the screen opens, so the screen is built while the SDK level reads 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // Gives the screen a card path; tearDown clears it back to null.
        StorageDirs.sdcardPath = "/storage/1234-5678";
        screen = SettingsScreen.open("PHOTO");
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        StorageDirs.sdcardPath = null;
    }

    /** The folder picker opens at the storage path; choosing a sub-folder stores it and the row shows it. */
    @Test
    public void storageFolderChosenInPicker() {
        File trips = new File(p.getStoragePath(), "Trips");
        // The sub-folder is made under the current storage path, so the picker, opening there,
        // lists it.
        trips.mkdirs();
        screen.findViewById(R.id.setting_storage_path_item).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is built from the very intent the settings screen started, so it opens at
        // whatever path that intent carries.
        SelectFolderActivity folders = SettingsScreen.show(Robolectric.buildActivity(SelectFolderActivity.class, picker.intent));
        ListView list = folders.findViewById(R.id.folder_list);
        for (int i = 0; i < list.getCount(); i++) {
            // List items are compared to the folder's name as strings, and every matching position
            // is clicked.
            if ("Trips".equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        folders.findViewById(R.id.folder_select).performClick();
        // The picker's own result code is passed back to the settings screen with no data intent.
        shadowOf(screen).receiveResult(picker.intent, shadowOf(folders).getResultCode(), null);
        assertEquals(trips.getAbsolutePath(), p.getStoragePath());
        assertEquals(trips.getAbsolutePath(), SettingsScreen.summary(screen, R.id.setting_storage_path_item));
    }

    /** SD card: no access yet asks for the card's folder; once granted it is on; later turned off without access it is stored off. */
    @Test
    public void sdCardGrantThenOff() {
        CompoundButton sd = screen.findViewById(R.id.setting_sd_card_item);
        SettingsScreen.tap(sd);
        // Without card access the tap leaves the switch off and shows a dialog, whose confirm
        // button starts the folder-tree request.
        assertEquals(false, sd.isChecked());
        ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.libfile_dialog_button_confirm)).performClick();
        ShadowActivity.IntentForResult tree = shadowOf(screen).getNextStartedActivityForResult();
        Uri card = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        // The grant comes back as RESULT_OK, with the card's tree URI as the result data.
        shadowOf(screen).receiveResult(tree.intent, Activity.RESULT_OK, new Intent().setData(card));
        // 8 is View.GONE: while saving on the card, the storage path row is hidden.
        assertEquals("true true 8", p.isSaveInSdcard() + " " + sd.isChecked() + " "
                + screen.findViewById(R.id.setting_storage_path_item).getVisibility());
        assertEquals(screen.getString(R.string.sdcard_path_tip_success), CameraScreen.toast(screen));
        // Releasing the write permission removes access again, so the next tap exercises turning
        // the card off without access.
        screen.getContentResolver().releasePersistableUriPermission(card, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        SettingsScreen.tap(sd);
        // Turned off without access, saving on the card is stored false and the path row becomes
        // visible again.
        assertEquals("false " + View.VISIBLE, p.isSaveInSdcard() + " "
                + screen.findViewById(R.id.setting_storage_path_item).getVisibility());
    }
}
