/*
 * Shows a just-taken photo for review and lets the user save, edit, share or go back to the
 * camera. The camera screen calls open, which passes the encoded bytes, watermark bitmap and
 * filter through ObjectCache and only the SavePictureData parcel through the intent. bindView
 * picks those up, places the review view from the saved layout info, and on a worker thread
 * decodes a reduced bitmap, filters, levels, rotates, mirrors and watermarks it, then posts it to
 * the view. Save hands the original bytes, EXIF, orientation and filter to PhotoSaver on another
 * worker thread, while edit and share use the reduced preview bitmap. isBackToCamera, set on the
 * return, back and successful-save paths, tells onPause whether to leave the HD-preview screen
 * brightness on.
 */
package com.prisario.cameratab.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.entity.AutoLevelClipData;
import com.prisario.cameratab.entity.CameraPoint;
import com.prisario.cameratab.entity.CameraViewLayoutInfo;
import com.prisario.cameratab.entity.SavePictureData;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.utils.BitmapFileUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.ObjectCache;
import com.lb.library.StatusBarUtil;

import java.io.File;

import app.camera.CameraController;
import app.camera.capture.ActivityUtils;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ExifHelper;
import app.camera.capture.ExposureTimeParser;
import app.camera.capture.PhotoSaver;
import app.camera.capture.ThreadUtil;
import app.camera.capture.WatermarkConfig;
import exif.ExifInfo;
import filter.CameraFilter;
import resources.DrawableHelper;
import imaging.GpuImage;
import effect.FilterFactory;

public class ReviewPictureActivity extends BaseActivity implements View.OnClickListener {
    public static final String SAVE_PICTURE_DATA = "SAVE_PICTURE_DATA";
    /**
     * Keys for the large objects that open puts in ObjectCache instead of the intent; bindView and
     * the worker thread read them back under the same keys.
     */
    public static final String BITMAP_DATA = "BITMAP_DATA";
    public static final String WATERMARK_BITMAP = "WATERMARK_BITMAP";
    public static final String FILTER_TYPE = "FILTER_TYPE";

    /**
     * Encoded picture bytes; the preview is decoded from them at reduced size, while save passes
     * them unchanged to PhotoSaver.
     */
    private byte[] bitmapData;
    private ImageView mReviewView;
    /**
     * Preview bitmap after all processing; written on the worker thread, and read by edit and
     * share only once the view shows a drawable.
     */
    private Bitmap mScaleSrcBitmap;

    private int picWidth, picHeight;
    private SavePictureData savePictureData;
    /**
     * EXIF rotation in degrees, read only for non-collage pictures, so it stays 0 for collages.
     */
    private int orientation;
    private boolean isMirror;
    private boolean isCollage;
    /**
     * Taken once in bindView so the preview watermark and the saved picture use the same
     * timestamp.
     */
    private long currentTimeMillis;
    private boolean isSaving; //是否正在保存图片
    private ExifInfo exif;
    private Bitmap watermark;

    private GpuImage gpuImage;
    private CameraFilter gpuImageFilter;

    /**
     * Flags restored when updateSystemUI shows the bars again; isHidden records which of the two
     * states is applied.
     */
    private int systemUiVisibility;
    boolean isHidden = false;

    /**
     * Start as the values in SavePictureData; for non-collage pictures the center is replaced by
     * the point from PhotoCameraView.getNewBlurCenterPoint.
     */
    private float blurCenterX, blurCenterY, blurRadius;
    private int vignetteProgress;
    private int colorTemperatureProgress;
    private AutoLevelClipData autoLevelClipData;

    /**
     * True when the screen is leaving towards the camera; onPause reads it and resets it.
     */
    private boolean isBackToCamera;

    /**
     * Puts the payloads in ObjectCache under the keys above, marks an activity as opening through
     * ActivityUtils, and starts this screen with request code 2, so the caller gets RESULT_OK
     * after a successful save.
     */
    public static void open(Activity activity, byte[] data, CameraFilter filterType, SavePictureData savePictureData, Bitmap watermark) {
        Intent intent = new Intent(activity, ReviewPictureActivity.class);
        intent.putExtra(SAVE_PICTURE_DATA, savePictureData);
        ObjectCache.put(BITMAP_DATA, data);
        ObjectCache.put(WATERMARK_BITMAP, watermark);
        ObjectCache.put(FILTER_TYPE, filterType);
        ActivityUtils.setOpeningActivity(true);
        activity.startActivityForResult(intent, 2);
    }

    private void setTopDrawable(TextView textView, int resId) {
        Drawable drawable = DrawableHelper.getDrawable(this, resId);
        // Bounds must be set here because setCompoundDrawables draws with the drawable's current
        // bounds; without them the icon would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_picture;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        bitmapData = (byte[]) ObjectCache.get(BITMAP_DATA, true);
        // With no cached bytes there is nothing to show, so the screen closes at once and marks
        // the exit as a return to the camera so onPause keeps the brightness.
        if (bitmapData == null) {
            isBackToCamera = true;
            finish();
            return;
        }
        watermark = (Bitmap) ObjectCache.get(WATERMARK_BITMAP, true);
        StatusBarUtil.init(this);
        // Current flags plus LAYOUT_HIDE_NAVIGATION, kept for when the bars are shown again.
        systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        // From API 22 the status and navigation bars are made transparent and one window flag is
        // added; older versions add a different flag set.
        if (Build.VERSION.SDK_INT >= 22) {
            getWindow().setStatusBarColor(0);
            getWindow().setNavigationBarColor(0);
            getWindow().addFlags(33554432);
        } else {
            getWindow().addFlags(234881024);
        }
        // isHidden starts false, so this first call hides the bars.
        updateSystemUI();

        Intent intent = getIntent();
        currentTimeMillis = System.currentTimeMillis();
        savePictureData = intent.getParcelableExtra(SAVE_PICTURE_DATA);
        picWidth = savePictureData.getWidth();
        picHeight = savePictureData.getHeight();
        mReviewView = findViewById(R.id.review_view);

        CameraViewLayoutInfo layoutInfo = savePictureData.getLayoutInfo();

        // Copies gravity, size and top margin from the saved layout info so the review view takes
        // the position recorded for the camera view.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mReviewView.getLayoutParams();
        layoutParams.gravity = layoutInfo.gravity;
        layoutParams.height = layoutInfo.height;
        layoutParams.width = layoutInfo.width;
        layoutParams.topMargin = layoutInfo.topMargin;
        isCollage = savePictureData.isCollage();
        mReviewView.setLayoutParams(layoutParams);

        blurCenterX = savePictureData.getCenterX();
        blurCenterY = savePictureData.getCenterY();
        blurRadius = savePictureData.getBlurRadius();
        vignetteProgress = savePictureData.getVignetteProgress();
        isMirror = savePictureData.isMirrorEnabled();
        colorTemperatureProgress = savePictureData.getColorTemperatureProgress();
        autoLevelClipData = savePictureData.getLevelClip();

        // Decoding and processing run off the UI thread; only the final setImageBitmap is posted
        // back.
        ThreadUtil.execute(new Runnable() {
            public void run() {
                if (!isCollage) {
                    exif = ExifHelper.readExif(bitmapData);
                    orientation = ExifHelper.getOrientation(exif);
                }
                int targetSize = Math.min(picWidth, picHeight);
                String storageLocationInfo = WatermarkConfig.getInstance().getLocationText();
                boolean isLocationWatermark = CameraPreferences.getInstance().isLocationWatermark() && !TextUtils.isEmpty(storageLocationInfo);
                boolean isDateWatermark = CameraPreferences.getInstance().isDateWatermark();
                String customText = CameraPreferences.getInstance().getCustomText();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size from the shorter picture side over the screen width; e.g. 3000x4000
                // with a 1080 screen gives ceil(2.78) = 3, which BitmapFactory rounds down to the
                // power of two 2, while any side no wider than the screen gives 1.
                options.inSampleSize = (int) Math.ceil(targetSize / (float) App.screenWidth);
                // The bitmap is decoded mutable only when some watermark will be drawn, and the
                // same flag later decides whether drawWatermark runs.
                options.inMutable = isLocationWatermark || isDateWatermark || watermark != null || !TextUtils.isEmpty(customText);
                mScaleSrcBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
                // Collages skip filtering, leveling, rotation and watermarking and are shown as
                // decoded.
                if (!isCollage) {

                    CameraPoint cameraPoint = PhotoCameraView.getNewBlurCenterPoint(CameraController.getInstance().getCameraId(), orientation, savePictureData);
                    blurCenterX = cameraPoint.pointX;
                    blurCenterY = cameraPoint.pointY;

                    gpuImageFilter = (CameraFilter) ObjectCache.get(FILTER_TYPE, false);
                    // When createFilter returns null the GPU step is skipped and gpuImage stays
                    // null, which is what save later receives.
                    CameraFilter cameraFilter = FilterFactory.createFilter(gpuImageFilter, false, true, blurCenterX, blurCenterY, blurRadius, vignetteProgress, colorTemperatureProgress);
                    if (cameraFilter != null) {
                        gpuImage = new GpuImage(ReviewPictureActivity.this);
                        gpuImage.setFilter(cameraFilter);
                        gpuImage.setImage(mScaleSrcBitmap);
                        mScaleSrcBitmap = gpuImage.getFilteredBitmap(false);
                    }
                    Matrix matrix = new Matrix();
                    int bitmapWidth = mScaleSrcBitmap.getWidth();
                    int bitmapHeight = mScaleSrcBitmap.getHeight();
                    if (autoLevelClipData != null) {
                        // Folds the level into a small correction angle: back camera 30 stays 30
                        // and 60 becomes -30, front camera 30 becomes -30 and 60 becomes 30, so
                        // for non-negative levels it stays within -45..45 with the front camera's
                        // sign flipped.
                        int levelValue = autoLevelClipData.level % 90;
                        int rx = bitmapWidth / 2;
                        int ry = bitmapHeight / 2;
                        if (CameraController.getInstance().isFrontCamera()) {
                            if (levelValue > 45) {
                                levelValue = 90 - levelValue;
                            } else {
                                levelValue = -levelValue;
                            }
                        } else {
                            if (levelValue > 45) {
                                levelValue = levelValue - 90;
                            }
                        }
                        // Rotates about the bitmap center; createBitmap with a rotating matrix
                        // returns the bounding box of the turned image, so width and height are
                        // read again afterwards.
                        matrix.postRotate(levelValue, rx, ry);
                        double borderWidth;
                        double borderHeight;
                        // For 90 and 270 the picture is turned a quarter later, so angleY scales
                        // the width and angleX the height.
                        if (orientation == 270 || orientation == 90) {
                            borderWidth = bitmapWidth * autoLevelClipData.angleY;
                            borderHeight = bitmapHeight * autoLevelClipData.angleX;
                        } else {
                            borderWidth = bitmapWidth * autoLevelClipData.angleX;
                            borderHeight = bitmapHeight * autoLevelClipData.angleY;
                        }
                        mScaleSrcBitmap = Bitmap.createBitmap(mScaleSrcBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
                        bitmapWidth = mScaleSrcBitmap.getWidth();
                        bitmapHeight = mScaleSrcBitmap.getHeight();

                        // Target canvas of the clip size; the rotated bitmap is drawn centered,
                        // and when it is larger the offsets go negative, e.g. border 900 and
                        // bitmap 1100 give -100, cutting 100 px from each side.
                        Bitmap blankBmp = Bitmap.createBitmap((int) borderWidth, (int) borderHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(blankBmp);
                        Paint paint = new Paint();
                        float leftTickness = (float) ((borderWidth - bitmapWidth) / 2.0);
                        float topTickness = (float) ((borderHeight - bitmapHeight) / 2.0);
                        canvas.drawBitmap(mScaleSrcBitmap, leftTickness, topTickness, paint);
                        // The matrix is reused for the orientation rotation and mirror, which are
                        // applied after the crop.
                        matrix.reset();
                        if (orientation > 0) {
                            matrix.setRotate(orientation);
                            if (isMirror) {
                                matrix.postScale(-1, 1);
                            }
                            mScaleSrcBitmap = Bitmap.createBitmap(blankBmp, 0, 0, blankBmp.getWidth(), blankBmp.getHeight(), matrix, false);
                        } else {
                            if (isMirror) {
                                matrix.setScale(-1, 1);
                                mScaleSrcBitmap = Bitmap.createBitmap(blankBmp, 0, 0, blankBmp.getWidth(), blankBmp.getHeight(), matrix, false);
                            } else {
                                // With no rotation and no mirror the cropped canvas is used as it
                                // is.
                                mScaleSrcBitmap = blankBmp;
                            }
                        }
                        // Dropping the bitmap watermark here means neither the preview nor the
                        // later save, which receives this field, draws it; text watermarks still
                        // follow options.inMutable.
                        watermark = null;
                    } else {
                        // Without level data the picture is only rotated by its EXIF orientation;
                        // postScale mirrors it after that rotation.
                        matrix.setRotate(orientation);
                        if (isMirror) {
                            matrix.postScale(-1, 1);
                        }
                        mScaleSrcBitmap = Bitmap.createBitmap(mScaleSrcBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
                    }
                    if (options.inMutable) {
                        // Draws the enabled watermarks on the processed preview using the
                        // timestamp shared with the save.
                        mScaleSrcBitmap = ExposureTimeParser.drawWatermark(mScaleSrcBitmap, 0, currentTimeMillis, storageLocationInfo, isLocationWatermark, isDateWatermark, watermark, customText);
                    }
                }
                // The drawable appearing here is what enables save, edit and share in onClick.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReviewView.setImageBitmap(mScaleSrcBitmap);
                    }
                });
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(this);
        // Return, edit and share get an icon above their text; save keeps a plain listener.
        setTopDrawable(findViewById(R.id.return_btn), R.drawable.vector_review_picture_return);
        setTopDrawable(findViewById(R.id.edit_btn), R.drawable.vector_review_picture_edit);
        setTopDrawable(findViewById(R.id.share_btn), R.drawable.vector_review_picture_share);

        // Tapping anywhere on the root view toggles the system bars.
        findViewById(R.id.root_view).setOnClickListener(this);
        changeNavigationBarColor(0xFF000000, false);
    }

    public void onBackPressed() {
        // Marks the exit as a return to the camera so onPause keeps the screen brightness.
        isBackToCamera = true;
        super.onBackPressed();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.return_btn) {
            isBackToCamera = true;
            AndroidUtil.end(this);
        } else {
            if (id == R.id.save_btn) {
                // Taps count once the prepared picture is shown: until then the decoding thread
                // is still setting the filter and watermark read here. isSaving blocks a second
                // save while one is running.
                if (mReviewView.getDrawable() != null && !isSaving) {
                    isSaving = true;
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The save is mirrored only for non-collage pictures with mirroring
                            // on.
                            savePictureData.setMirrorEnabled(!isCollage && isMirror);
                            String savePath = PhotoSaver.savePicture(bitmapData, exif, orientation, gpuImage, savePictureData, currentTimeMillis, watermark);
                            if (!TextUtils.isEmpty(savePath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reports success to the caller of open and closes;
                                        // isSaving is cleared after the close call.
                                        setResult(Activity.RESULT_OK);
                                        isBackToCamera = true;
                                        AndroidUtil.end(ReviewPictureActivity.this);
                                        isSaving = false;
                                    }
                                });
                            } else {
                                // A failed save (no path) must not leave Save blocked for good.
                                isSaving = false;
                            }
                        }
                    });
                }
            } else {
                if (id == R.id.edit_btn) {
                    if (mReviewView.getDrawable() != null) {
                        // Writes the processed preview bitmap as JPEG to a cache file named by the
                        // current millis, so the editor starts from preview resolution rather than
                        // the original bytes; it opens with request code 1 and the preference's
                        // storage path.
                        File cropFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "");
                        BitmapFileUtil.saveBitmap(mScaleSrcBitmap, cropFile, Bitmap.CompressFormat.JPEG, false);
                        PhotoEditor.openEditor(this, 1, new EditorParams().setSavePath(CameraPreferences.getInstance().getStoragePath()).setImagePath(cropFile.getAbsolutePath()));
                    }
                } else {
                    if (id == R.id.share_btn) {
                        if (mReviewView.getDrawable() != null) {
                            // insertImage adds the preview bitmap to the shared MediaStore, giving
                            // a content Uri other apps can read; it gives null when the store refuses the image.
                            String imageUri = MediaStore.Images.Media.insertImage(getContentResolver(), mScaleSrcBitmap, System.currentTimeMillis() + ".jpg", "image");
                            if (imageUri == null) return;
                            Uri uri = Uri.parse(imageUri);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Lets the user pick the receiving app from a chooser titled with the
                            // camera_share string.
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.camera_share)));
                        }
                    } else if ( id == R.id.root_view) {
                        updateSystemUI();
                    }
                }
            }
        }
    }

    /**
     * With HD preview on, leaving for anywhere other than the camera turns the raised brightness
     * off; the flag is then reset so a later pause without a return path turns it off.
     */
    protected void onPause() {
        super.onPause();
        if (CameraPreferences.getInstance().isHdPreview()) {
            if (!isBackToCamera) {
                ExposureTimeParser.setScreenBright(this, false);
            }
            isBackToCamera = false;
        }
    }

    /**
     * Raises the screen brightness again each time the screen comes back, when HD preview is on.
     */
    protected void onResume() {
        super.onResume();
        if (CameraPreferences.getInstance().isHdPreview()) {
            ExposureTimeParser.setScreenBright(this, true);
        }
    }

    /**
     * Toggles between the remembered flags and a sticky immersive full screen that hides the
     * status and navigation bars.
     */
    public void updateSystemUI() {
        if (isHidden) {
            isHidden = false;
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else {
            isHidden = true;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }
}
