/*
 * Serves as the common base of the photo editor's screens and holds their save flow. savePicture
 * writes a bitmap to a uniquely named JPEG on a worker thread and, on success, tells the media
 * store and the editor's data provider. Back on the UI thread it either shows a failure toast or
 * finishes with the saved path as the result. mSaving is true from the call until that UI-thread
 * step, for subclasses to check.
 */
package com.prisario.photoeditor.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import androidx.appcompat.app.AppCompatActivity;

import camera.pro.video.beauty.camera.R;

import com.lb.library.ToastUtil;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorDataProvider;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.utils.BitmapFileUtil;

import java.io.File;

import app.camera.capture.FileNameFactory;
import app.camera.capture.ThreadUtil;

/**
 * Base of the photo editor's screens; the editor's colour adapters take it as their host.
 */
public class BaseActivity extends AppCompatActivity {
    protected boolean mSaving;

    /**
     * Writes the finished picture as a JPEG into the folder on a worker thread, tells the media
     * store and the editor's data provider, and ends the screen with the saved path.
     */
    protected void savePicture(final Bitmap bitmap, final String folder) {
        mSaving = true;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(folder,
                        FileNameFactory.createFileName(FileNameFactory.NAME_PREFIX, System.currentTimeMillis()) + ".jpg");
                final boolean saved = BitmapFileUtil.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, false);
                if (saved) {
                    // The media scan makes the new file visible to other apps; the provider gets
                    // the same path as a Photo.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                    EditorDataProvider provider = PhotoEditor.getDataProvider();
                    if (provider != null) {
                        provider.onPhotoSaved(new Photo(file.getAbsolutePath()));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSaving = false;
                        // On failure the screen stays open so the user can try again.
                        if (!saved) {
                            ToastUtil.show(BaseActivity.this, R.string.editor_save_failed);
                            return;
                        }
                        setResult(RESULT_OK, new Intent().putExtra(PhotoEditorActivity.EXTRA_SAVED_PATH, file.getAbsolutePath()));
                        finish();
                    }
                });
            }
        });
    }
}
