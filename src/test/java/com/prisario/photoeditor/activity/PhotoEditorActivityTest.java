package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorDataProvider;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.utils.BitmapFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import camera.pro.video.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PhotoEditorActivityTest {
    private final List<String> saved = new ArrayList<>();

    @Test
    public void savesTheOpenedImageIntoTheSaveFolderAndTellsTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoEditor.init(app, () -> { }, new EditorDataProvider() {
            public List<Photo> getAllPhotos() { return null; }
            public List<Album> getAlbums() { return null; }
            public void onPhotoSaved(Photo photo) { saved.add(photo.getData()); }
            public List<Photo> getAlbumPhotos(Album album) { return null; }
        });
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File image = new File(app.getCacheDir(), "shot.jpg");
        assertTrue(BitmapFileUtil.saveBitmap(red, image, Bitmap.CompressFormat.JPEG, true));
        File folder = new File(app.getFilesDir(), "edited");
        Intent intent = new Intent(app, PhotoEditorActivity.class).putExtra(PhotoEditorActivity.EXTRA_PARAMS,
                new EditorParams().setImagePath(image.getAbsolutePath()).setSavePath(folder.getAbsolutePath()));
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup();
        PhotoEditorActivity activity = controller.get();
        // Opening and saving run on worker threads; the save button waits for the opened image.
        long end = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            activity.findViewById(R.id.editor_save).performClick();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, saved.size());
        File out = new File(saved.get(0));
        assertEquals(folder, out.getParentFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (java.io.InputStream in = new java.io.FileInputStream(out)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(40, bounds.outWidth);
        assertEquals(30, bounds.outHeight);
    }

    @Test
    public void savedPhotoHasThePlacedStickerDrawnIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoEditor.init(app, () -> { }, new EditorDataProvider() {
            public List<Photo> getAllPhotos() { return null; }
            public List<Album> getAlbums() { return null; }
            public void onPhotoSaved(Photo photo) { saved.add(photo.getData()); }
            public List<Photo> getAlbumPhotos(Album album) { return null; }
        });
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File image = new File(app.getCacheDir(), "shot.png");
        assertTrue(BitmapFileUtil.saveBitmap(red, image, Bitmap.CompressFormat.PNG, true));
        Intent intent = new Intent(app, PhotoEditorActivity.class).putExtra(PhotoEditorActivity.EXTRA_PARAMS,
                new EditorParams().setImagePath(image.getAbsolutePath()).setSavePath(app.getFilesDir().getPath()));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().visible().get();
        long end = System.currentTimeMillis() + 20000;
        while (((android.widget.ImageView) activity.findViewById(R.id.editor_image)).getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        bus.EventManager.getInstance().post(new events.StickerSelectEvent(1, "android.resource://" + app.getPackageName() + "/" + R.drawable.sticker_shape_1));
        activity.findViewById(R.id.editor_save).performClick();
        while (saved.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap out = BitmapFactory.decodeFile(saved.get(0));
        // The shape sticker (purple) lies in the middle; the corners keep the photo's red.
        int middle = out.getPixel(100, 100);
        assertTrue(Color.blue(middle) > 120 && Color.red(middle) < 220);
        assertTrue(Color.red(out.getPixel(2, 2)) > 200 && Color.blue(out.getPixel(2, 2)) < 60);
    }
}
