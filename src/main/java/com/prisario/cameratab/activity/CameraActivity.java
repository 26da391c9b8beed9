/*
 * Hosts the current CameraModule and routes input, sensors and lifecycle to it. startModule builds
 * the module for a mode and opens its camera while resumed; onResume and onPause open and close
 * it, and a mode change from the picker waits for the module to be ready behind a blurred still.
 * Shutter clicks, volume keys, shutter drags and orientation go to the module; shots come back to
 * savePicture, which sends them to review or saves them on a background thread and refreshes the
 * gallery thumbnail. resumed and capturing are the shared flags most of these paths check.
 */
package com.prisario.cameratab.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import camera.pro.video.beauty.camera.R;

import com.lb.library.ToastUtil;
import com.prisario.cameratab.entity.CameraPoint;
import com.prisario.cameratab.entity.SavePictureData;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.module.beauty.BeautyModule;
import com.prisario.cameratab.module.night.NightModule;
import com.prisario.cameratab.module.pano.PanoramaModule;
import com.prisario.cameratab.module.photo.PhotoModule;
import com.prisario.cameratab.module.pro.ProCameraModule;
import com.prisario.cameratab.module.shortvideo.ShortVideoModule;
import com.prisario.cameratab.module.video.VideoModule;
import com.prisario.cameratab.views.FloatingShutterButton;
import com.prisario.cameratab.views.ModuleContainer;
import com.prisario.cameratab.views.ModulePicker;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShootView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.update.UpdateManager;

import java.io.File;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ExifHelper;
import app.camera.capture.PhotoSaver;
import app.camera.capture.ShutterSoundPlayer;
import app.camera.capture.SystemBarUtils;
import app.camera.capture.ThreadUtil;
import app.filter.FilterManager;
import effect.FilterFactory;
import exif.ExifInfo;
import filter.CameraFilter;
import imaging.GpuImage;
import storage.StorageDirs;

/**
 * The camera screen: one capture mode at a time inside the module container, with the mode picker,
 * the shutter row (gallery thumbnail, shutter, camera switch) and the floating shutter around it.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, ShutterButton.ShutterListener {
    /**
     * Picture (collage) modes in the order of MoreView's collage buttons; [0] is the single shot.
     */
    public static int[] pictureModes = {0x01, 0x12, 0x22, 0x34, 0x43, 0x53, 0x69};

    /**
     * Request codes that onActivityResult tells apart.
     */
    private static final int REQUEST_SETTING = 1;
    private static final int REQUEST_REVIEW = 2;
    private static final int REQUEST_EDIT_MODES = 5;
    /** Without a shutter press for this long, the current mode sends the screen to sleep. */
    private static final long SLEEP_DELAY = 5 * 60 * 1000L;
    /** Below this ambient light (lux) the scene counts as dim for the front screen flash. */
    private static final float DIM_LUX = 10f;

    private ModuleContainer mModuleContainer;
    private ModulePicker mModulePicker;
    private ShutterButton mShutterBtn;
    private FloatingShutterButton mFloatingShutterBtn;
    private ViewGroup mCameraBtnLayout;
    private ViewGroup mBottomLayout;
    private ImageView mCameraSwitchBtn;
    private ImageView mGalleryBtn;
    private ImageView mBlurImageView;
    private ShootView mShootView;
    private View mShutterDot;

    /**
     * The one active mode; startModule always replaces it with a new instance.
     */
    private CameraModule mCurrentModule;
    /**
     * Mode waiting for the current module to become ready; cleared by startModule, which also
     * cancels a switch still queued for it.
     */
    private CameraMode mPendingMode;
    private FilterManager mFilterManager;
    /**
     * Starts as the single shot; any other value makes savePicture treat the shot as a collage.
     */
    private int pictureMode = pictureModes[0];
    /**
     * Follows onResume and onPause; modules open their camera and the sleep timer runs only while
     * it is true.
     */
    private boolean resumed;
    /**
     * Set when a capture starts, cleared when its picture arrives in savePicture or on pause.
     */
    private boolean capturing;
    private int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * Icon rotation last applied, one of 0, 90, 180 or 270.
     */
    private int uiRotation;
    /**
     * Last arguments to setDotVisibly, kept so the dot can be re-evaluated when the hold-shutter
     * setting changes.
     */
    private int dotVisibility = View.INVISIBLE;
    private boolean dotVideoUi;
    /**
     * -1 until the light sensor reports, and isDim counts that as dim.
     */
    private float ambientLux = -1;
    private OrientationEventListener mOrientationListener;
    private SensorManager mSensorManager;
    /**
     * Latest accelerometer and magnetometer readings, combined on each event into the device
     * orientation.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    /**
     * Main-thread handler, so the sleep runnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable sleepRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again when it fires: a pause or a shot in progress keeps the screen awake.
            if (mCurrentModule != null && resumed && !isCapturing()) {
                mCurrentModule.startSleep();
            }
        }
    };

    /**
     * Feeds two features: the light level for isDim and the pitch and roll for the module's level.
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int type = event.sensor.getType();
            if (type == Sensor.TYPE_LIGHT) {
                ambientLux = event.values[0];
                return;
            }
            // Any sensor other than light fills one of the two arrays; only the accelerometer goes
            // to gravity, so the magnetic field goes to geomagnetic.
            System.arraycopy(event.values, 0, type == Sensor.TYPE_ACCELEROMETER ? gravity : geomagnetic, 0, 3);
            float[] rotation = new float[9];
            // getRotationMatrix returns false when the readings give no usable matrix, and the
            // level is then left unchanged.
            if (mCurrentModule != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                float[] angles = SensorManager.getOrientation(rotation, new float[3]);
                // getOrientation yields azimuth, pitch and roll in radians; pitch and roll are
                // turned into degrees for the level.
                mCurrentModule.updateLevelSpirit((float) Math.toDegrees(angles[1]), (float) Math.toDegrees(angles[2]));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        SystemBarUtils.setTransparentStatusBar(this);
        mFilterManager = new FilterManager(this);
        mModuleContainer = view.findViewById(R.id.module_container);
        mModulePicker = view.findViewById(R.id.module_picker);
        mShutterBtn = view.findViewById(R.id.shutter_btn);
        mFloatingShutterBtn = view.findViewById(R.id.floating_shutter_button);
        mCameraBtnLayout = view.findViewById(R.id.camera_btn_layout);
        mBottomLayout = view.findViewById(R.id.camera_bottom_layout);
        mCameraSwitchBtn = view.findViewById(R.id.camera_switch_btn);
        mGalleryBtn = view.findViewById(R.id.gallery_btn);
        mBlurImageView = view.findViewById(R.id.blur_image_view);
        mShootView = view.findViewById(R.id.shoot_view);
        mShutterDot = view.findViewById(R.id.shutter_dot);
        // The picker is bound to the container before startModule is called on it below.
        mModuleContainer.bindModulePicker(mModulePicker);
        mShutterBtn.setOnClickListener(this);
        mShutterBtn.setListener(this);
        mCameraSwitchBtn.setOnClickListener(this);
        // The anonymous listener forwards to the private onOrientationChanged, which works out the
        // icon rotation.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                CameraActivity.this.onOrientationChanged(orientation);
            }
        };
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mModulePicker.startModule();
        // The gallery thumbnail is loaded from the save folder in the background at start.
        refreshThumb();
        UpdateManager.getInstance().checkUpdateInMainActivity(this, savedInstanceState);
    }

    // ---- modules ----

    /**
     * Replaces the current mode by a new one built in the module container; while the screen is
     * resumed the new mode opens its camera at once, otherwise onResume does.
     */
    public void startModule(CameraMode mode) {
        mPendingMode = null;
        // A paused screen already closed the old module in onPause, so it is only closed here
        // while resumed.
        if (mCurrentModule != null && resumed) {
            mCurrentModule.close();
        }
        switch (mode) {
            case PRO:
                mCurrentModule = new ProCameraModule(this, mModuleContainer);
                break;
            case PANORAMA:
                mCurrentModule = new PanoramaModule(this, mModuleContainer);
                break;
            case VIDEO:
                mCurrentModule = new VideoModule(this, mModuleContainer);
                break;
            case BEAUTY:
                mCurrentModule = new BeautyModule(this, mModuleContainer);
                break;
            case NIGHT:
                mCurrentModule = new NightModule(this, mModuleContainer);
                break;
            case SHORT_VIDEO:
                mCurrentModule = new ShortVideoModule(this, mModuleContainer);
                break;
            // Any mode not listed above gets a PhotoModule.
            default:
                mCurrentModule = new PhotoModule(this, mModuleContainer);
                break;
        }
        // The floating shutter is re-evaluated because its visibility depends on the new module's
        // class.
        updateFloatingShutterBtn();
        // The new module starts at the rotation the icons already have, with false where
        // onOrientationChanged passes true.
        mCurrentModule.setCameraRotation(uiRotation, false);
        if (resumed) {
            mCurrentModule.openCamera();
            mCurrentModule.onOpened();
        }
    }

    /**
     * Switches to the mode chosen in the picker behind a blurred still of the current preview.
     */
    public void onModuleSelectedDoBlur(final CameraMode mode) {
        // With no module yet there is nothing to blur or wait for, so the switch is immediate.
        if (mCurrentModule == null) {
            startModule(mode);
            return;
        }
        // The picker may report the same choice twice (tap, then the scroll settling).
        if (mode == mPendingMode || (mPendingMode == null && mCurrentModule.getCameraMode() == mode)) {
            return;
        }
        // The latest choice wins: a second, different pick before the first runs replaces
        // mPendingMode, and the queued run for the first then finds a mismatch and does nothing.
        mPendingMode = mode;
        mCurrentModule.runWhenReady(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because startModule touches views; the check also
                        // drops the run if startModule already ran and cleared mPendingMode, or if
                        // the activity is finishing.
                        if (mPendingMode == mode && !isFinishing()) {
                            startModule(mode);
                        }
                    }
                });
            }
        }, true);
    }

    public CameraModule getCurrentModule() {
        return mCurrentModule;
    }

    public void onSettingChanged(SettingChangedValues values) {
        // From the settings screen: the mode name changed or the mode lists were edited (or reset)
        // restart the picker; the save folder refreshes the thumbnail; vibration feedback and the
        // hold-shutter function go to the shutters.
        if (values.moduleNameChanged || values.modeListChanged) {
            mModulePicker.updateItems();
            mModulePicker.startModule();
        }
        if (values.saveDirChanged) {
            refreshThumb();
        }
        if (values.vibrationFeedbackChanged) {
            boolean vibration = CameraPreferences.getInstance().isVibrationFeedback();
            mShutterBtn.setVibrationFeedback(vibration);
            mFloatingShutterBtn.setVibrationFeedback(vibration);
        }
        if (values.holdShutterFunctionChanged) {
            updateShutterBtnFunction();
        }
        if (values.floatingShutterButtonChanged) {
            updateFloatingShutterBtn();
        }
        // The module gets every value after the shared views have been updated.
        if (mCurrentModule != null) {
            mCurrentModule.applySettings(values);
        }
    }

    /**
     * capturing covers a still shot in flight; the controller covers video recording.
     */
    public boolean isCapturing() {
        return capturing || CameraController.getInstance().isRecording();
    }

    public boolean isModulePickerScrolling() {
        return mModulePicker.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    public void switchCamera() {
        // Ignored during a shot, a recording or while the controller is busy, so a switch cannot
        // cut into any of them.
        if (mCurrentModule != null && !isCapturing() && !CameraController.getInstance().isBusy()) {
            mCurrentModule.switchCamera();
        }
    }

    public int getPictureMode() {
        return pictureMode;
    }

    public void setPictureMode(int pictureMode) {
        this.pictureMode = pictureMode;
    }

    public FilterManager getCameraFilterFactory() {
        return mFilterManager;
    }

    // ---- views the modes use ----

    public ShutterButton getShutterBtn() {
        return mShutterBtn;
    }

    public FloatingShutterButton getFloatingShutterBtn() {
        return mFloatingShutterBtn;
    }

    public ModulePicker getModulePicker() {
        return mModulePicker;
    }

    public ImageView getCameraSwitchBtn() {
        return mCameraSwitchBtn;
    }

    public View getGalleryBtn() {
        return mGalleryBtn;
    }

    public ViewGroup getCameraBtnLayout() {
        return mCameraBtnLayout;
    }

    public ShootView getShootView() {
        return mShootView;
    }

    public int getShutterBtnHeight() {
        return getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
    }

    public int getSwitchModuleViewHeight() {
        int height = mModulePicker.getHeight();
        // Before the first layout the height is 0, so the height from the layout params is used
        // instead.
        return height > 0 ? height : mModulePicker.getLayoutParams().height;
    }

    /**
     * Puts the shutter row remainSpace above the screen bottom (none when negative) and returns
     * that distance.
     */
    public int updateShutterLayout(float remainSpace) {
        // Negative space clamps to 0 and fractions are cut off, e.g. 37.8 gives 37 and -12.5 gives
        // 0.
        int paddingBottom = Math.max(0, (int) remainSpace);
        mBottomLayout.setPadding(mBottomLayout.getPaddingLeft(), mBottomLayout.getPaddingTop(), mBottomLayout.getPaddingRight(), paddingBottom);
        return paddingBottom;
    }

    /**
     * The dot beside the shutter tells that dragging the shutter zooms: always in the video
     * modes, in the photo modes when the hold-shutter function is zoom.
     */
    public void setDotVisibly(int visibility, boolean videoUi) {
        // The stored values are reused by updateShutterBtnFunction when the preference changes.
        dotVisibility = visibility;
        dotVideoUi = videoUi;
        boolean zoom = dotVideoUi || CameraPreferences.getInstance().isHoldShutterButtonFunction();
        // E.g. VISIBLE in a photo mode with hold-to-burst shows no dot; VISIBLE in a video mode
        // always does.
        mShutterDot.setVisibility(dotVisibility == View.VISIBLE && zoom ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Applies the hold-shutter function (true: drag to zoom, false: hold for a burst) and the
     * vibration feedback to the shutters.
     */
    public void updateShutterBtnFunction() {
        boolean vibration = CameraPreferences.getInstance().isVibrationFeedback();
        mShutterBtn.setVibrationFeedback(vibration);
        mFloatingShutterBtn.setVibrationFeedback(vibration);
        mShutterBtn.setZoomEnable(CameraPreferences.getInstance().isHoldShutterButtonFunction());
        // Re-run with the stored arguments, since the dot depends on the preference just read.
        setDotVisibly(dotVisibility, dotVideoUi);
    }

    /**
     * The floating shutter exists in the photo-type modes only, and only when the setting is on.
     */
    private void updateFloatingShutterBtn() {
        // Only these four module classes count as photo modes; video, short video and panorama
        // hide it.
        boolean photoType = mCurrentModule instanceof PhotoModule || mCurrentModule instanceof ProCameraModule
                || mCurrentModule instanceof NightModule || mCurrentModule instanceof BeautyModule;
        mFloatingShutterBtn.setVisibility(photoType && CameraPreferences.getInstance().isFloatingShutterButton() ? View.VISIBLE : View.GONE);
    }

    /**
     * Restarts the sleep countdown from now; while paused it is only cancelled, and onResume
     * starts it again.
     */
    public void updateCLickShutterTime() {
        mHandler.removeCallbacks(sleepRunnable);
        if (resumed) {
            mHandler.postDelayed(sleepRunnable, SLEEP_DELAY);
        }
    }

    public boolean canFocusShoot() {
        return CameraPreferences.getInstance().isTouchTakeShoot();
    }

    public int getLastOrientation() {
        return lastOrientation;
    }

    /**
     * Dark enough for the screen flash in AUTO; without a light sensor every scene counts as dim.
     */
    public boolean isDim() {
        return ambientLux < 0 || ambientLux < DIM_LUX;
    }

    public boolean isResume() {
        return resumed;
    }

    // ---- blur over mode and camera switches ----

    public void setBlurImageViewLayout(FrameLayout.LayoutParams layoutParams) {
        // Copies the params so the blur view gets its own instance.
        mBlurImageView.setLayoutParams(new FrameLayout.LayoutParams(layoutParams));
    }

    /**
     * Shows a blurred copy of a preview frame; a frame read back from GL is upside down
     * (flipVertical).
     */
    public void setBlurBitmap(Bitmap bitmap, FrameLayout.LayoutParams layoutParams, boolean flipVertical) {
        Matrix matrix = new Matrix();
        if (flipVertical) {
            // Scale (1, -1) mirrors top and bottom; createBitmap places the mirrored pixels back
            // at the origin.
            matrix.setScale(1, -1);
        }
        setBlurBitmap(bitmap, layoutParams, matrix);
    }

    public void setBlurBitmap(Bitmap bitmap, final FrameLayout.LayoutParams layoutParams, Matrix matrix) {
        // Runs on the calling thread and only the view update is posted to the UI thread; the
        // blurred copy is 1/16 per side, e.g. 1080 by 1920 gives 67 by 120, never below 1 pixel.
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Shrinking to a sixteenth and stretching back when drawn smears the picture.
        final Bitmap blurred = Bitmap.createScaledBitmap(transformed, Math.max(1, transformed.getWidth() / 16),
                Math.max(1, transformed.getHeight() / 16), true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops a fade left over from an earlier switch so the new still starts fully
                // opaque.
                mBlurImageView.animate().cancel();
                mBlurImageView.setLayoutParams(new FrameLayout.LayoutParams(layoutParams));
                mBlurImageView.setImageBitmap(blurred);
                mBlurImageView.setAlpha(1f);
                mBlurImageView.setVisibility(View.VISIBLE);
                // The still stays for 600 ms, fades over 300 ms, then is hidden and its bitmap
                // dropped before the module hears onBlurHidden.
                mBlurImageView.animate().alpha(0f).setStartDelay(600).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mBlurImageView.setVisibility(View.GONE);
                        mBlurImageView.setImageBitmap(null);
                        if (mCurrentModule != null) {
                            mCurrentModule.onBlurHidden();
                        }
                    }
                });
            }
        });
    }

    // ---- shots ----

    public void onCaptureStarted(final View previewLayout) {
        // Marks the shot as in progress; savePicture or onPause clears it.
        capturing = true;
        if (CameraPreferences.getInstance().isShutter()) {
            // the pictures of a burst or time lapse click with the short burst sound
            if (mCurrentModule instanceof PhotoModule && ((PhotoModule) mCurrentModule).getCaptureControl().takeBurstPicture()) {
                ShutterSoundPlayer.getInstance().playClickBurst();
            } else {
                ShutterSoundPlayer.getInstance().playShutter();
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shoot view takes the preview's vertical span before its animation starts.
                mShootView.setTop(previewLayout.getTop());
                mShootView.setBottom(previewLayout.getBottom());
                mShootView.startAnimator();
            }
        });
    }

    /**
     * Takes the JPEG of a shot: to the review screen when "review picture" is on, otherwise saved
     * with the mode's filter, mirror, level clip and watermark into the storage folder.
     */
    public void savePicture(final byte[] jpeg, final SavePictureData data, final Bitmap watermark) {
        // Cleared as soon as the picture arrives, before any saving work, so camera switching and
        // the sleep timer no longer wait on this shot.
        capturing = false;
        // The module is read now so later steps use the one that took the shot.
        final CameraModule module = mCurrentModule;
        final boolean collage = pictureMode != pictureModes[0];
        // Mirroring applies only to single shots from the front camera, and only when the mirror
        // preference is on.
        final boolean mirror = !collage && CameraController.getInstance().isFrontCamera() && CameraPreferences.getInstance().isFrontCameraMirror();
        data.setLayoutInfo(module.getLayoutInfo());
        data.setCollage(collage);
        data.setMirrorEnabled(mirror);
        final CameraFilter filter = module.getCurrentFilter();
        if (CameraPreferences.getInstance().isReviewPicture()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReviewPictureActivity.open(CameraActivity.this, jpeg, filter, data, watermark);
                }
            });
            // With review on, nothing is saved here; the review screen receives the JPEG, filter,
            // data and watermark.
            return;
        }
        // Read on this thread before the hand-off, so a camera switch during saving does not
        // change which camera the blur centre is computed for.
        final String cameraId = CameraController.getInstance().getCameraId();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ExifInfo exif = null;
                int orientation = 0;
                GpuImage gpuImage = null;
                // Collages skip EXIF, orientation and the GPU filter and are saved with
                // orientation 0.
                if (!collage) {
                    exif = ExifHelper.readExif(jpeg);
                    orientation = ExifHelper.getOrientation(exif);
                    CameraPoint center = PhotoCameraView.getNewBlurCenterPoint(cameraId, orientation, data);
                    CameraFilter cameraFilter = FilterFactory.createFilter(filter, false, true, center.pointX, center.pointY,
                            data.getBlurRadius(), data.getVignetteProgress(), data.getColorTemperatureProgress());
                    // A null filter from the factory means no GPU pass, and PhotoSaver gets a null
                    // GpuImage.
                    if (cameraFilter != null) {
                        gpuImage = new GpuImage(CameraActivity.this);
                        gpuImage.setFilter(cameraFilter);
                    }
                }
                String path = PhotoSaver.savePicture(jpeg, exif, orientation, gpuImage, data, System.currentTimeMillis(), watermark);
                // A null path means the save failed; otherwise the thumbnail shows the new
                // picture.
                if (path != null) {
                    loadThumb(path);
                } else {
                    ToastUtil.show(CameraActivity.this, R.string.failed_to_save_photo);
                }
            }
        });
    }

    public void loadThumb(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The post may arrive after the activity is destroyed, and Glide is then not asked
                // to load.
                if (!isDestroyed()) {
                    Glide.with(CameraActivity.this).load(path).circleCrop().into(mGalleryBtn);
                }
            }
        });
    }

    /**
     * Shows the newest photo or video of the save folder.
     */
    private void refreshThumb() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // listFiles gives null when the folder is missing or unreadable, leaving the
                // thumbnail as it is.
                File[] files = new File(StorageDirs.getSaveDirectory()).listFiles();
                File newest = null;
                if (files != null) {
                    for (File file : files) {
                        String name = file.getName().toLowerCase();
                        // Names are lower-cased, so .JPG and .MP4 count as well.
                        boolean media = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".mp4");
                        // The newest by modification time wins; on a tie the first listed file
                        // stays.
                        if (media && file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                            newest = file;
                        }
                    }
                }
                if (newest != null) {
                    loadThumb(newest.getAbsolutePath());
                }
            }
        });
    }

    // ---- input ----

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shutter_btn) {
            if (mCurrentModule != null) {
                // Each shutter press restarts the sleep countdown before the module takes the
                // picture.
                updateCLickShutterTime();
                mCurrentModule.takePicture();
            }
        } else if (id == R.id.camera_switch_btn) {
            switchCamera();
        }
    }

    @Override
    public void onDragStart() {
        if (mCurrentModule != null) {
            mCurrentModule.onDragStart();
        }
    }

    /**
     * Every 40 ms while the shutter is dragged: the further out, the faster the zoom.
     */
    @Override
    public void onDrag(float offset) {
        if (mCurrentModule != null) {
            float maxOffset = getResources().getDimensionPixelSize(R.dimen.shutter_btn_offset);
            // E.g. an offset of half of shutter_btn_offset gives 1.025, the full offset 1.05, and
            // a negative offset less than 1.
            mCurrentModule.setZoom(1f + 0.05f * offset / maxOffset);
        }
    }

    @Override
    public void onDragEnd() {
        if (mCurrentModule != null) {
            mCurrentModule.onDragEnd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && CameraPreferences.getInstance().isVolumeKeyControl()) {
            // Only the first event of a held key shoots, so holding the key does not fire
            // repeatedly.
            if (event.getRepeatCount() == 0 && mCurrentModule != null) {
                updateCLickShutterTime();
                mCurrentModule.takePicture();
            }
            // The key is consumed even on repeats, so it never changes the volume while this
            // setting is on.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The module gets Back first; true means it handled it and the activity stays.
        if (mCurrentModule != null && mCurrentModule.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void onOrientationChanged(int orientation) {
        // Stored before the null check so getLastOrientation is current even without a module.
        lastOrientation = orientation;
        if (mCurrentModule == null) {
            return;
        }
        // The module gets every raw reading, ORIENTATION_UNKNOWN included; only the icon rotation
        // below skips it.
        mCurrentModule.onOrientationChanged(orientation);
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // The icons turn against the device: held at 90 degrees they are drawn at 270.
        int rotation = (360 - ((orientation + 45) / 90 % 4) * 90) % 360;
        // Each reading snaps to the nearest quarter turn and is then reversed, e.g. 100 gives 270,
        // 44 gives 0 and 350 gives 0; nothing moves until the snapped value changes.
        if (rotation != uiRotation) {
            uiRotation = rotation;
            mCurrentModule.setCameraRotation(rotation, true);
            mShutterBtn.uiRotate(rotation, true);
            mFloatingShutterBtn.uiRotate(rotation, true);
            mCameraSwitchBtn.animate().rotation(rotation).setDuration(200);
            mGalleryBtn.animate().rotation(rotation).setDuration(200);
        }
    }

    // ---- lifecycle ----

    @Override
    protected void onResume() {
        super.onResume();
        // Set before opening the module so startModule and the sleep timer see the screen as
        // resumed.
        resumed = true;
        if (mOrientationListener != null && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
        if (mSensorManager != null) {
            // The light sensor is registered whenever the device has one; without it ambientLux
            // keeps its last value.
            Sensor light = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (light != null) {
                mSensorManager.registerListener(sensorListener, light, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (CameraPreferences.getInstance().isLevelSpirit()) {
                Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                // The level needs both sensors, so they are registered only when both exist and
                // the preference is on.
                if (accelerometer != null && magnetic != null) {
                    mSensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                    mSensorManager.registerListener(sensorListener, magnetic, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
        if (mCurrentModule != null) {
            mCurrentModule.openCamera();
            mCurrentModule.onOpened();
        }
        // Starts the sleep countdown for this visit.
        updateCLickShutterTime();
    }

    @Override
    protected void onPause() {
        // Cleared first so a sleep or a module switch queued right now sees the screen as paused.
        resumed = false;
        mHandler.removeCallbacks(sleepRunnable);
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mSensorManager != null) {
            // One call unregisters the listener from all three sensors.
            mSensorManager.unregisterListener(sensorListener);
        }
        if (mCurrentModule != null) {
            mCurrentModule.close();
        }
        // Reset so the next visit does not start with a shot still marked in progress.
        capturing = false;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings return their changes as a parcel under SETTING_CHANGED_VALUE; a missing parcel
        // is ignored.
        if (requestCode == REQUEST_SETTING && resultCode == Activity.RESULT_OK && data != null) {
            SettingChangedValues values = data.getParcelableExtra("SETTING_CHANGED_VALUE");
            if (values != null) {
                onSettingChanged(values);
            }
        } else if (requestCode == REQUEST_REVIEW && resultCode == Activity.RESULT_OK) {
            // The review screen may have saved a picture, so the thumbnail is re-read from the
            // folder.
            refreshThumb();
        } else if (requestCode == REQUEST_EDIT_MODES && resultCode == Activity.RESULT_OK) {
            // After the modes are edited the picker is rebuilt and restarted, as in
            // onSettingChanged.
            mModulePicker.updateItems();
            mModulePicker.startModule();
        }
    }
}
