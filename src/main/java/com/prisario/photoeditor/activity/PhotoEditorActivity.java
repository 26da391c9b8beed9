package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import camera.pro.video.beauty.camera.R;

import com.lb.library.ToastUtil;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorDataProvider;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.utils.BitmapFileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.camera.capture.FileNameFactory;
import app.camera.capture.ThreadUtil;

/**
 * The photo editor's screen: shows the image of its EditorParams and saves the edited picture as
 * a new JPEG into the params' save folder, telling the editor's data provider.
 */
public class PhotoEditorActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_PARAMS = "EDITOR_PARAMS";
    public static final String EXTRA_SAVED_PATH = "SAVED_PATH";
    /** Longest side the picture is edited at. */
    private static final int MAX_SIDE = 4096;

    private EditorParams mParams;
    private ImageView mImageView;
    private Bitmap mBitmap;
    private boolean mSaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        mParams = getIntent().getParcelableExtra(EXTRA_PARAMS);
        mImageView = findViewById(R.id.editor_image);
        findViewById(R.id.editor_back).setOnClickListener(this);
        findViewById(R.id.editor_save).setOnClickListener(this);
        if (mParams == null || mParams.getImagePath() == null) {
            finish();
            return;
        }
        final String imagePath = mParams.getImagePath();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(imagePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            ToastUtil.show(PhotoEditorActivity.this, R.string.editor_open_failed);
                            finish();
                            return;
                        }
                        mBitmap = bitmap;
                        mImageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeStream(path, options);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_back) {
            finish();
        } else if (id == R.id.editor_save && mBitmap != null && !mSaving) {
            mSaving = true;
            final Bitmap bitmap = mBitmap;
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final File file = new File(mParams.getSavePath(),
                            FileNameFactory.createFileName(FileNameFactory.NAME_PREFIX, System.currentTimeMillis()) + ".jpg");
                    final boolean saved = BitmapFileUtil.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, false);
                    if (saved) {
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
                            if (!saved) {
                                ToastUtil.show(PhotoEditorActivity.this, R.string.editor_save_failed);
                                return;
                            }
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SAVED_PATH, file.getAbsolutePath()));
                            finish();
                        }
                    });
                }
            });
        }
    }
}
