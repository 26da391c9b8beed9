/*
 * Saves from the photo editor after placing a sticker and checks the written file. The editor
 * comes from PhotoEditorToolsTest.open, which sets up a red 200x200 photo and a data provider that
 * records every saved path into the shared PhotoEditorToolsTest.saved list.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import camera.pro.video.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PhotoEditorActivityTest {
    /** Save draws the placed sticker into the photo, writes it into the save folder and tells the provider. */
    @Test
    public void savesThePhotoWithThePlacedStickerDrawnIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoEditorActivity activity = PhotoEditorToolsTest.open();
        // Posting a StickerSelectEvent on the event bus places the sticker directly, without going
        // through the sticker panel.
        bus.EventManager.getInstance().post(new events.StickerSelectEvent(1, "android.resource://" + app.getPackageName() + "/" + R.drawable.sticker_shape_1));
        activity.findViewById(R.id.editor_save).performClick();
        // Saving runs in the background and ends by finishing the activity, so the test waits for
        // that before reading the result.
        PhotoEditorToolsTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly one onPhotoSaved call reached the provider.
        assertEquals(1, PhotoEditorToolsTest.saved.size());
        File out = new File(PhotoEditorToolsTest.saved.get(0));
        // The output goes into the files/out folder that open passed as the save path in
        // EditorParams.
        assertEquals(new File(app.getFilesDir(), "out"), out.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(out.getPath());
        // The picture keeps the 200-pixel width of the source photo.
        assertEquals(200, picture.getWidth());
        // The shape sticker (purple) lies in the middle; the corners keep the photo's red.
        int middle = picture.getPixel(100, 100);
        assertTrue(Color.blue(middle) > 120 && Color.red(middle) < 220);
        assertTrue(Color.red(picture.getPixel(2, 2)) > 200 && Color.blue(picture.getPixel(2, 2)) < 60);
    }
}
