/*
 * Shows the camera settings screen, loads each preference into a row, and writes changes back to
 * CameraPreferences and other shared singletons as the user toggles or picks values. loadView
 * inflates the scrolling content asynchronously, and only its callback runs initView, which finds
 * the rows, hides those that do not fit the current mode, camera or device, and attaches
 * listeners. Switch changes go through onCheckedChanged and taps through onClick, which open
 * dialogs or other screens. Their results return through onActivityResult and the permission
 * callbacks, keyed by the request-code constants. settingValueHelper is created before the layout,
 * and onBackPressed hands its change intent back to the caller.
 */
package com.prisario.cameratab.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import camera.pro.video.beauty.camera.R;

import app.camera.CameraCapabilities;
import app.camera.CameraController;
import app.camera.CameraUtils;
import app.camera.capture.ActivityUtils;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ExposureTimeParser;
import app.camera.capture.SettingChangeTracker;
import app.camera.capture.SystemBarUtils;
import app.camera.capture.WatermarkConfig;

import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.view.textview.SettingSwitch;
import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.dialog.AudioSensitivityDialog;
import com.prisario.cameratab.dialog.AudioSourceDialog;
import com.prisario.cameratab.dialog.BurstCountDialog;
import com.prisario.cameratab.dialog.BurstIntervalDialog;
import com.prisario.cameratab.dialog.CustomTextDialog;
import com.prisario.cameratab.dialog.DateFormatDialog;
import com.prisario.cameratab.dialog.GpsFormatDialog;
import com.prisario.cameratab.dialog.GrantSdcardPermissionDialog;
import com.prisario.cameratab.dialog.HoldShutterDialog;
import com.prisario.cameratab.dialog.IllustrateDialog;
import com.prisario.cameratab.dialog.LocaleAwareDialog;
import com.prisario.cameratab.dialog.PhotoQualityDialog;
import com.prisario.cameratab.dialog.PictureSizeDialog;
import com.prisario.cameratab.dialog.SingleChoiceDialog;
import com.prisario.cameratab.dialog.StampColorDialog;
import com.prisario.cameratab.dialog.StampStyleDialog;
import com.prisario.cameratab.dialog.StampTextSizeDialog;
import com.prisario.cameratab.dialog.TimeFormatDialog;
import com.prisario.cameratab.dialog.VideoSizeDialog;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.gallery.util.GalleryPreference;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyConfig;
import com.prisario.update.UpdateManager;
import com.lb.library.StatusBarUtil;
import com.lb.library.StorageCompat;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.SettingsDialog;

import app.camera.capture.ThreadUtil;
import com.prisario.photoeditor.utils.FileUtils;
import locale.LocaleUtil;
import media.MediaRepository;
import storage.StorageDirs;
import style.ThemeStyle;
import style.ThemeStyleSet;
import theme.ThemeManager;

import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click, checked-change and permission listener, so every row and the
 * toolbar's back arrow are routed by view id through the handlers below.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PermissionHelper.PermissionCallbacks {
    public static final int REQUEST_CODE_FOR_SD_CARD_PERMISSION = 3;
    /**
     * Value 1 has two uses: open() launches this screen with it, and onClick launches
     * SelectFolderActivity with it. onActivityResult here reacts to it only when the result code
     * is also 1.
     */
    public static final int REQUEST_CODE_FOR_SELECT_FOLDER = 1;
    public static final int REQUEST_CODE_FOR_RECORD_LOCATION = 2;
    public static final int REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION = 4;
    /**
     * Filled in interceptBeforeSetContentView before any view exists; initView's flash check and
     * the size dialogs read it.
     */
    private CameraCapabilities camera2Info;
    /**
     * Set by the reset dialog when night mode was on, so that onDestroy switches the theme back to
     * the day style after this screen goes away.
     */
    private boolean isThemeReset;
    /**
     * Parent of the asynchronously inflated content; loadView empties it before adding new
     * content, and updateNightMode paints its background.
     */
    private ScrollView mContentScrollView;
    private SettingTextView mCustomTextItem;

    /**
     * Hidden under scoped storage and while saving to the SD card, because in both cases the
     * folder picker does not apply.
     */
    private SettingTextView mStoragePathItem;
    /**
     * Suffixes 0 and 1 match the camera id strings "0" and "1" passed to CameraPreferences and the
     * size dialogs; the "1" rows are hidden when preferences hold no size for that id.
     */
    private SettingTextView photoSizeItem0;
    private SettingTextView videoResolutionItem0;
    private SettingTextView photoSizeItem1;
    private SettingTextView videoResolutionItem1;
    private SettingTextView mShutterBtnHoldFunctionItem;
    private SettingTextView mAudioSourceItem;
    /**
     * The two burst rows are visible only while the timed-burst switch is on, and onCheckedChanged
     * toggles them with it.
     */
    private LinearLayout mBurstCountItem;
    private LinearLayout mBurstIntervalItem;
    private TextView mBurstCountSummary;
    private TextView mBurstIntervalSummary;
    private SettingSwitch mSDCardSwitch;

    /**
     * Kept as a field because turning night mode on or off also moves this switch.
     */
    private SettingSwitch mHDPreviewSwitch;

    // stamp
    private SettingSwitch mGpsTagSwitch;
    private LinearLayout mTimeFormatItem;
    private TextView mTimeFormatSummary;
    private LinearLayout mDateFormatItem;
    private TextView mDateFormatSummary;
    private LinearLayout mGPSFormatItem;
    private TextView mGPSFormatSummary;
    private SettingTextView mStampTextSizeItem;
    private SettingTextView mStampTextColorItem;
    private SettingTextView mStampTextStyleItem;

    // audio control
    private SettingSwitch mAudioControlSwitch;
    /**
     * Visible only while voice control is on and the record-audio permission has allowed that.
     */
    private SettingTextView mVoiceSensitivityItem;

    private Toolbar mToolbar;
    private SettingTextView mPhotoQualityItem;

    /**
     * Holds the current module name and camera id and a changed flag; onBackPressed turns it into
     * the result intent.
     */
    private SettingChangeTracker settingValueHelper;

    /**
     * Handles a user touch on the SD-card switch. Under scoped storage it only flags that access
     * must be requested later and saves the choice. Otherwise it checks for existing card access
     * first. The API 21 branch returns before saving anything, but initView shows this switch only
     * from API 21.
     */
    private void clickStorageSdcard(CompoundButton buttonView, boolean isChecked) {
        if (StorageCompat.isScopedStorage()) {
            CameraPreferences.getInstance().setNeedRequestPermission(true);
        } else {
            if (Build.VERSION.SDK_INT < 21) {
                return;
            }

            // Stored inverted as needRequestPermission, which isSdcardEnable reads the next time
            // the rows load.
            boolean hasPermission = StorageDirs.hasSdcardPermission();

            CameraPreferences.getInstance().setNeedRequestPermission(!hasPermission);
            // Without access, turning the switch on sends it back to off and a dialog asks for
            // access; turning it off needs no access.
            if (!hasPermission && isChecked) {
                buttonView.setChecked(false);
                new GrantSdcardPermissionDialog(this);
                return;
            }
            // The folder picker row hides while saving to the card and shows again when the switch
            // turns off.
            mStoragePathItem.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        }

        // Reached in the scoped branch and in the permitted non-scoped branch; the denied branch
        // returned above with the switch already reverted.
        CameraPreferences.getInstance().setSaveInSdcard(isChecked);

        // The default storage path may have moved with the choice, so the album there is marked
        // visible again.
        updateAlbumHide();
    }

    /**
     * Runs only from loadView's inflate callback, after the content view is attached, so
     * findViewById can reach the rows. A language switch runs it again on a fresh view tree. Each
     * switch gets its listener before or after setChecked, and the order does not matter:
     * onCheckedChanged ignores changes that are not made by a press, so these calls write nothing
     * back.
     */
    private void initView() {
        photoSizeItem0 = findViewById(R.id.setting_photo_size0);
        photoSizeItem0.setOnClickListener(this);
        Size size = CameraPreferences.getInstance().getPhotoSize("0", false);
        photoSizeItem0.setText(getString(R.string.setting_picture_size_primary_text), PictureSizeDialog.describeSize(size));

        videoResolutionItem0 = findViewById(R.id.setting_video_resolution0);
        videoResolutionItem0.setOnClickListener(this);
        size = CameraPreferences.getInstance().getVideoSize("0");
        videoResolutionItem0.setText(getString(R.string.setting_video_size), CameraUtils.getSizeLabel(size));

        photoSizeItem1 = findViewById(R.id.setting_photo_size1);
        photoSizeItem1.setOnClickListener(this);
        Size photoSize1 = CameraPreferences.getInstance().getPhotoSize("1", false);
        // A null size for camera "1" hides the row and leaves it without a click listener.
        if (photoSize1 == null) {
            photoSizeItem1.setVisibility(View.GONE);
        } else {
            photoSizeItem1.setText(getString(R.string.setting_picture_size_primary_text), PictureSizeDialog.describeSize(photoSize1));
        }

        videoResolutionItem1 = findViewById(R.id.setting_video_resolution1);
        Size videoSize1 = CameraPreferences.getInstance().getVideoSize("1");
        // The listener is attached only when the row is shown, so a hidden row never opens
        // VideoSizeDialog.
        if (videoSize1 == null) {
            videoResolutionItem1.setVisibility(View.GONE);
        } else {
            videoResolutionItem1.setOnClickListener(this);
            videoResolutionItem1.setText(getString(R.string.setting_video_size), CameraUtils.getSizeLabel(videoSize1));
        }

        SettingSwitch frontMirrorItem = findViewById(R.id.setting_front_mirror_item);
        // With neither camera "1" size, the front-camera section header is hidden, and the mirror
        // switch stays only when SystemBarUtils.paddingEnabled is set; otherwise it always shows.
        if (photoSize1 == null && videoSize1 == null) {
            if (SystemBarUtils.paddingEnabled) {
                frontMirrorItem.setOnCheckedChangeListener(this);
                frontMirrorItem.setChecked(CameraPreferences.getInstance().isFrontCameraMirror());
            } else {
                frontMirrorItem.setVisibility(View.GONE);
            }

            findViewById(R.id.front_camera_title_view).setVisibility(View.GONE);
        } else {
            frontMirrorItem.setOnCheckedChangeListener(this);
            frontMirrorItem.setChecked(CameraPreferences.getInstance().isFrontCameraMirror());
        }

        SettingSwitch shutterSoundItem = findViewById(R.id.setting_shutter_sound_item);
        shutterSoundItem.setOnCheckedChangeListener(this);
        shutterSoundItem.setChecked(CameraPreferences.getInstance().isShutter());

        SettingSwitch timerBeepItem = findViewById(R.id.setting_countdown_beep_item);
        timerBeepItem.setOnCheckedChangeListener(this);
        timerBeepItem.setChecked(CameraPreferences.getInstance().isTimerSoundEffects());

        SettingSwitch focusSoundItem = findViewById(R.id.setting_focus_sound_item);
        focusSoundItem.setOnCheckedChangeListener(this);
        focusSoundItem.setChecked(CameraPreferences.getInstance().isFocusSound());

        SettingSwitch volumeKeyControlItem = findViewById(R.id.setting_volume_key_control_item);
        volumeKeyControlItem.setOnCheckedChangeListener(this);
        volumeKeyControlItem.setChecked(CameraPreferences.getInstance().isVolumeKeyControl());

        SettingSwitch vibrationFeedbackItem = findViewById(R.id.setting_vibration_feedback_item);
        vibrationFeedbackItem.setOnCheckedChangeListener(this);
        vibrationFeedbackItem.setChecked(CameraPreferences.getInstance().isVibrationFeedback());

        // Compared below with enum names, so each check needs an exact name match; a null module
        // name matches none of them and hides every mode-specific row.
        String moduleName = settingValueHelper.getModuleName();
        // moduleName is compared with the CameraMode enum names. Hold shutter, auto level and the
        // floating shutter only show for these four modes.
        boolean canHoldShutterButton = CameraMode.PHOTO.name().equals(moduleName)
                || CameraMode.PRO.name().equals(moduleName)
                || CameraMode.BEAUTY.name().equals(moduleName)
                || CameraMode.NIGHT.name().equals(moduleName);

        mShutterBtnHoldFunctionItem = findViewById(R.id.setting_shutter_btn_hold_function_item);
        mAudioSourceItem = findViewById(R.id.setting_audio_source_item);
        // Audio source shows only in VIDEO mode; any stored source other than CAMCORDER is
        // labelled as the microphone.
        if (CameraMode.VIDEO.name().equals(moduleName)) {
            mAudioSourceItem.setText(getString(R.string.setting_audio_source_primary_text),
                    getString(CameraPreferences.getInstance().getRecordAudioSource()
                            == MediaRecorder.AudioSource.CAMCORDER ? R.string.setting_audio_source_camcorder : R.string.setting_audio_source_mic));
            mAudioSourceItem.setOnClickListener(this);
        } else {
            mAudioSourceItem.setVisibility(View.GONE);
        }

        SettingSwitch autoLevelItem = findViewById(R.id.setting_auto_level);
        SettingSwitch floatingShutterButtonItem = findViewById(R.id.setting_floating_shutter_button_item);
        // The hold summary reads true as zoom and false as burst, and the auto-level and
        // floating-shutter switches share the same mode test.
        if (canHoldShutterButton) {
            mShutterBtnHoldFunctionItem.setOnClickListener(this);
            mShutterBtnHoldFunctionItem.setText(getString(R.string.setting_hold_shutter_button_to_primary_text),
                    getString(CameraPreferences.getInstance().isHoldShutterButtonFunction()
                            ? R.string.setting_hold_shutter_button_to_zoom_text : R.string.setting_hold_shutter_button_to_burst_text));

            autoLevelItem.setOnCheckedChangeListener(this);
            autoLevelItem.setChecked(CameraPreferences.getInstance().isAutoLevel());

            floatingShutterButtonItem.setOnCheckedChangeListener(this);
            floatingShutterButtonItem.setChecked(CameraPreferences.getInstance().isFloatingShutterButton());
        } else {
            mShutterBtnHoldFunctionItem.setVisibility(View.GONE);
            autoLevelItem.setVisibility(View.GONE);
            floatingShutterButtonItem.setVisibility(View.GONE);
        }

        SettingSwitch levelSpiritItem = findViewById(R.id.setting_level_spirit);
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The level indicator needs both an accelerometer and a magnetic field sensor; if either
        // is missing, the switch is hidden and never gets a listener.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null || sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null) {
            levelSpiritItem.setVisibility(View.GONE);
        } else {
            levelSpiritItem.setOnCheckedChangeListener(this);
            levelSpiritItem.setChecked(CameraPreferences.getInstance().isLevelSpirit());
        }

        SettingSwitch savePreviousModeItem = findViewById(R.id.setting_save_previous_mode);
        savePreviousModeItem.setOnCheckedChangeListener(this);
        savePreviousModeItem.setChecked(CameraPreferences.getInstance().isSavePreviousMode());

        mPhotoQualityItem = findViewById(R.id.setting_photo_quality_item);
        // Photo quality is hidden for both video modes; its summary is not set here, only the
        // click listener.
        if (CameraMode.VIDEO.name().equals(moduleName) || CameraMode.SHORT_VIDEO.name().equals(moduleName)) {
            mPhotoQualityItem.setVisibility(View.GONE);
        } else {
            mPhotoQualityItem.setOnClickListener(this);
        }

        mStoragePathItem = findViewById(R.id.setting_storage_path_item);
        // Under scoped storage the path row stays hidden whatever isSdcardEnable decides below,
        // because each of its visibility changes checks scoped storage first.
        if (StorageCompat.isScopedStorage()) {
            mStoragePathItem.setVisibility(View.GONE);
        } else {
            mStoragePathItem.setOnClickListener(this);
            mStoragePathItem.setText(getString(R.string.setting_storage_path_primary_text),
                    CameraPreferences.getInstance().getStoragePath());
        }

        mSDCardSwitch = findViewById(R.id.setting_sd_card_item);
        // This must come after mStoragePathItem is assigned, because isSdcardEnable changes that
        // row's visibility. For example, an empty sdcardPath gives false, which hides the switch
        // and shows the path row on non-scoped storage.
        boolean hasSDCard = !TextUtils.isEmpty(StorageDirs.sdcardPath)
                && Build.VERSION.SDK_INT >= 21;
        isSdcardEnable(hasSDCard);

        findViewById(R.id.setting_edit_modes_item).setOnClickListener(this);

        SettingSwitch burstShootingItem = findViewById(R.id.setting_timed_burst_item);
        burstShootingItem.setOnCheckedChangeListener(this);

        boolean isBurstShoot = CameraPreferences.getInstance().isTimeBurst();
        burstShootingItem.setChecked(isBurstShoot);

        mBurstCountItem = findViewById(R.id.setting_burst_count_item);
        mBurstIntervalItem = findViewById(R.id.setting_burst_interval_item);
        // Listeners are attached only when the rows are visible; turning the switch on later
        // attaches them in onCheckedChanged.
        if (isBurstShoot) {
            mBurstCountItem.setVisibility(View.VISIBLE);
            mBurstIntervalItem.setVisibility(View.VISIBLE);
            mBurstIntervalItem.setOnClickListener(this);
            mBurstCountItem.setOnClickListener(this);
        } else {
            mBurstCountItem.setVisibility(View.GONE);
            mBurstIntervalItem.setVisibility(View.GONE);
        }
        mBurstCountSummary = findViewById(R.id.setting_burst_count_summary);
        mBurstIntervalSummary = findViewById(R.id.setting_burst_interval_summary);
        mBurstCountSummary.setText(BurstCountDialog.getBurstCountSummary(this));
        mBurstIntervalSummary.setText(BurstIntervalDialog.getBurstIntervalSummary(this));


        mGpsTagSwitch = findViewById(R.id.setting_gps_tag_item);
        mGpsTagSwitch.setOnCheckedChangeListener(this);

        // Takes the activity as context, unlike most preference reads here, so the stored flag is
        // combined with something read through it.
        boolean isLocationRecord = CameraPreferences.getInstance().isRecordLocation(this);
        mGpsTagSwitch.setChecked(isLocationRecord);

        SettingSwitch locationStampItem = findViewById(R.id.setting_location_stamp_item);
        locationStampItem.setOnCheckedChangeListener(this);
        locationStampItem.setChecked(CameraPreferences.getInstance().isLocationWatermark());

        SettingSwitch dateStampItem = findViewById(R.id.setting_date_stamp_item);
        dateStampItem.setOnCheckedChangeListener(this);
        dateStampItem.setChecked(CameraPreferences.getInstance().isDateWatermark());

        mTimeFormatItem = findViewById(R.id.setting_time_format_item);
        mTimeFormatItem.setOnClickListener(this);

        mTimeFormatSummary = findViewById(R.id.setting_time_format_summary);
        mTimeFormatSummary.setText(TimeFormatDialog.getTimeFormatSummary(this));

        mDateFormatItem = findViewById(R.id.setting_date_format_item);
        mDateFormatItem.setOnClickListener(this);

        mDateFormatSummary = findViewById(R.id.setting_date_format_summary);
        mDateFormatSummary.setText(DateFormatDialog.getDateFormatLabel(this));

        mGPSFormatItem = findViewById(R.id.setting_gps_format_item);
        mGPSFormatItem.setOnClickListener(this);

        mGPSFormatSummary = findViewById(R.id.setting_gps_format_summary);
        mGPSFormatSummary.setText(GpsFormatDialog.getGpsFormatLabel());

        mCustomTextItem = findViewById(R.id.setting_custom_text_item);
        mCustomTextItem.setOnClickListener(this);
        mCustomTextItem.setText(getString(R.string.setting_stamp_custom_text), CustomTextDialog.getCustomText(this));

        mStampTextSizeItem = findViewById(R.id.setting_stamp_text_size_item);
        mStampTextSizeItem.setOnClickListener(this);
        // The numeric size is turned into a string by concatenation with an empty string for the
        // summary.
        mStampTextSizeItem.setText(getString(R.string.setting_stamp_text_size_primary_text), CameraPreferences.getInstance().getStampTextSize() + "");

        mStampTextColorItem = findViewById(R.id.setting_stamp_text_color_item);
        mStampTextColorItem.setOnClickListener(this);
        mStampTextColorItem.setText(getString(R.string.setting_stamp_text_color_primary_text), getString(StampColorDialog.getStampColorLabel()));

        mStampTextStyleItem = findViewById(R.id.setting_stamp_text_style_item);
        mStampTextStyleItem.setOnClickListener(this);
        mStampTextStyleItem.setText(getString(R.string.setting_stamp_text_style_primary_text), getString(StampStyleDialog.getStampStyleLabel()));

        SettingSwitch faceDetectionItem = findViewById(R.id.setting_face_detection_item);
        // The face detection switch shows only when camera2Info reports flash for
        // settingValueHelper's camera id.
        boolean hasFlash = camera2Info.isFlashSupported(settingValueHelper.getCameraId());
        if (hasFlash) {
            faceDetectionItem.setOnCheckedChangeListener(this);
            faceDetectionItem.setChecked(CameraPreferences.getInstance().isFaceDetection());
        } else {
            faceDetectionItem.setVisibility(View.GONE);
        }

        SettingSwitch reviewPictureItem = findViewById(R.id.setting_review_picture_item);
        reviewPictureItem.setOnCheckedChangeListener(this);
        reviewPictureItem.setChecked(CameraPreferences.getInstance().isReviewPicture());


        SettingSwitch nightModeItem = findViewById(R.id.setting_night_item);
        nightModeItem.setOnCheckedChangeListener(this);
        // Night mode is read from GalleryPreference, not CameraPreferences, so the camera reset
        // below does not touch it directly.
        nightModeItem.setChecked(GalleryPreference.getInstance().isNightMode());

        mAudioControlSwitch = findViewById(R.id.setting_audio_control_item);
        mAudioControlSwitch.setOnCheckedChangeListener(this);
        boolean canVoiceControl = CameraPreferences.getInstance().canVoiceControl(this);
        mAudioControlSwitch.setChecked(canVoiceControl);

        mVoiceSensitivityItem = findViewById(R.id.setting_voice_sensitivity_item);
        mVoiceSensitivityItem.setOnClickListener(this);
        mVoiceSensitivityItem.setText(getString(R.string.setting_audio_control_sensitivity), AudioSensitivityDialog.getAudioSensitivitySummary(this));
        // Sensitivity follows the stored voice-control flag when the rows load; onCheckedChanged
        // and onActivityResult change it later.
        mVoiceSensitivityItem.setVisibility(canVoiceControl ? View.VISIBLE : View.GONE);

        SettingSwitch bgBlurItem = findViewById(R.id.setting_blur_item);
        SettingSwitch bgVignetteItem = findViewById(R.id.setting_vignette_item);
        // Blur and vignette are hidden only in VIDEO mode; SHORT_VIDEO still shows them.
        if (CameraMode.VIDEO.name().equals(moduleName)) {
            bgBlurItem.setVisibility(View.GONE);
            bgVignetteItem.setVisibility(View.GONE);
        } else {
            bgBlurItem.setOnCheckedChangeListener(this);
            bgBlurItem.setChecked(CameraPreferences.getInstance().isBlurEnable());

            bgVignetteItem.setOnCheckedChangeListener(this);
            bgVignetteItem.setChecked(CameraPreferences.getInstance().isVignetteEnable());
        }

        mHDPreviewSwitch = findViewById(R.id.setting_hd_preview_item);
        mHDPreviewSwitch.setOnCheckedChangeListener(this);
        mHDPreviewSwitch.setChecked(CameraPreferences.getInstance().isHdPreview());


        SettingSwitch englishModeItem = findViewById(R.id.setting_language_options_item);
        // Checked before the listener is attached; either order is safe because of the press guard
        // in onCheckedChanged.
        englishModeItem.setChecked(CameraPreferences.getInstance().isUseEnglish());
        englishModeItem.setOnCheckedChangeListener(this);

        SettingSwitch hideMessageBoardItem = findViewById(R.id.setting_item_hide_update_reminder);
        hideMessageBoardItem.setOnCheckedChangeListener(this);
        hideMessageBoardItem.setChecked(UpdateManager.getInstance().isUpdateReminderHidden());

        findViewById(R.id.setting_item_new_version).setOnClickListener(this);
        findViewById(R.id.setting_item_privacy).setOnClickListener(this);
        findViewById(R.id.setting_item_rate_for_us).setOnClickListener(this);
        findViewById(R.id.setting_hot_app).setOnClickListener(this);
        findViewById(R.id.setting_item_reset).setOnClickListener(this);

        // The update check reports back through a callback that only shows or hides the
        // new-version badge; the rest of the rows do not wait for it.
        UpdateManager.getInstance().checkUpdateInSettings(this, updateInfo -> {
            boolean hasUpdate = updateInfo.hasUpdate();
            findViewById(R.id.new_version_text).setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
        });
    }

    public static void open(final Activity activity) {
        // The launch goes through ActivityUtils.runWithCheck. The setting-opening flag is raised
        // before the activity starts, and the caller receives onBackPressed's result under request
        // code 1.
        ActivityUtils.runWithCheck(activity, 1, () -> {
            ActivityUtils.setSettingOpening(true);
            Intent intent = new Intent(activity, SettingActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_FOLDER);
        });
    }

    private void updateAlbumHide() {
        // Runs on a worker thread through ThreadUtil, so the repository call never blocks the UI;
        // it marks the default storage folder's album as not hidden.
        ThreadUtil.execute(() -> MediaRepository.getInstance().setAlbumHidden(FileUtils.toFile(StorageDirs.getDefaultStoragePath()), false));
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // mToolbar is assigned inside this call, and with mContentScrollView it must be set before
        // loadView, because loadView calls updateNightMode synchronously, which uses both.
        SystemBarUtils.setupImmersive(this, null, mToolbar = findViewById(R.id.toolbar));
        mContentScrollView = findViewById(R.id.content_scroll_view);
        loadView();
        // The back arrow reaches onClick, whose fallback branch calls onBackPressed.
        mToolbar.setNavigationOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Both are created before the layout is set, so that initView, which runs later from the
        // inflate callback, can use them.
        camera2Info = CameraController.getInstance().getCapabilities();
        settingValueHelper = new SettingChangeTracker();
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * Being used to hide the option of SdCard selection
     *
     * @param enable false will fold the Option
     */
    public void isSdcardEnable(boolean enable) {
        if (enable) {
            mSDCardSwitch.setOnCheckedChangeListener(this);
            mSDCardSwitch.setVisibility(View.VISIBLE);

            boolean needRequestPermission = CameraPreferences.getInstance().isNeedRequestPermission();
            boolean saveToSdcard = CameraPreferences.getInstance().isSaveInSdcard();

            // A pending access request outside scoped storage leaves the switch on only if some
            // persisted URI permission exists. For example, saveInSdcard true with an empty list
            // shows the switch off, though the stored flag is left unchanged.
            if (needRequestPermission && !StorageCompat.isScopedStorage()) {
                List<UriPermission> uriPermissionList = getContentResolver().getPersistedUriPermissions();
                saveToSdcard = saveToSdcard && !uriPermissionList.isEmpty();
            }
            // A programmatic change, so onCheckedChanged's press guard stops it from re-saving the
            // value.
            mSDCardSwitch.setChecked(saveToSdcard);

            if (!StorageCompat.isScopedStorage()) {
                mStoragePathItem.setVisibility(!saveToSdcard ? View.VISIBLE : View.GONE);
            }
        } else {
            mSDCardSwitch.setVisibility(View.GONE);
            if (!StorageCompat.isScopedStorage()) {
                mStoragePathItem.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadView() {
        new AsyncLayoutInflater(this)
                .inflate(R.layout.activity_setting_content, mContentScrollView, (view, resid, parent) -> {
                    if (parent != null) {
                        parent.removeAllViews();
                        parent.addView(view);
                        initView();
                        // Colours the new rows directly, because updateNightMode below normally
                        // runs before this callback and only reaches the content that exists at
                        // that moment.
                        setRowsTextColor(view, ThemeManager.getInstance().getCurrentTheme().getTextColor());
                    }
                });

        // Recolours the toolbar, bars and scroll view right away, without waiting for the
        // inflation.
        updateNightMode((ThemeStyle) ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectFolderActivity's pick is read back from CameraPreferences, not from the intent, so
        // the row shows whatever folder is stored now.
        if (resultCode == 1 && requestCode == REQUEST_CODE_FOR_SELECT_FOLDER) {
            mStoragePathItem.setText(getString(R.string.setting_storage_path_primary_text), CameraPreferences.getInstance().getStoragePath());
        } else if (requestCode == REQUEST_CODE_FOR_RECORD_LOCATION) {
            // Back from the app's settings page (SettingsDialog): location is checked again, as
            // for audio below.
            if (WatermarkConfig.getInstance().isLocationAvailable(this)) {
                mGpsTagSwitch.setChecked(true);
                CameraPreferences.getInstance().setRecordLocation(true);
            }
        } else if (requestCode == REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION) {
            if (PermissionHelper.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                mAudioControlSwitch.setChecked(true);
                CameraPreferences.getInstance().setCanVoiceControl(true);
                mVoiceSensitivityItem.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_CODE_FOR_SD_CARD_PERMISSION) {
            // A cancelled picker gives no intent, and nothing changes.
            if (data == null) {
                return;
            }
            Uri userSelectedUri = data.getData();
            try {
                // A URI that is not a valid card location only shows a failure toast. A valid one
                // gets persistable read and write access, which is why isSdcardEnable later finds
                // a non-empty permission list. Any exception on the way shows the general failure
                // toast, and nothing further is saved.
                if (!StorageDirs.isValidSdcardUri(userSelectedUri)) {
                    ToastUtil.show(this, R.string.sdcard_path_tip_failed1);
                } else {
                    getContentResolver().takePersistableUriPermission(userSelectedUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    CameraPreferences.getInstance().setSaveInSdcard(true);
                    mSDCardSwitch.setChecked(true);
                    mStoragePathItem.setVisibility(View.GONE);

                    updateAlbumHide();
                    ToastUtil.show(this, R.string.sdcard_path_tip_success);
                }
            } catch (Exception e) {
                ToastUtil.show(this, R.string.sdcard_path_tip_failed);
            }
        } else if (requestCode == EditModesActivity.REQUEST_CODE) {
            // Only RESULT_OK marks the settings as changed. A later visit without changes keeps
            // an earlier change flag.
            if (resultCode == RESULT_OK) settingValueHelper.setValueChanged(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit through here returns RESULT_OK with the tracker's intent, including the
        // toolbar arrow and the reset dialog, so the caller relies on the intent's contents and
        // not on the result code.
        setResult(RESULT_OK, settingValueHelper.createChangeIntent());
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every programmatic setChecked also fires this listener, in initView, isSdcardEnable,
        // onActivityResult, the HD-preview change under night mode and the reverts to off.
        // Requiring a press keeps all of them from writing preferences or opening dialogs.
        if (buttonView.isPressed()) {
            int id = buttonView.getId();

            if (id == R.id.setting_front_mirror_item) {
                CameraPreferences.getInstance().setFrontCameraMirror(isChecked);
            } else if (id == R.id.setting_volume_key_control_item) {
                CameraPreferences.getInstance().setVolumeKeyControl(isChecked);
            } else if (id == R.id.setting_vibration_feedback_item) {
                CameraPreferences.getInstance().setVibrationFeedback(isChecked);
            } else if (id == R.id.setting_shutter_sound_item) {
                CameraPreferences.getInstance().setShutter(isChecked);
            } else if (id == R.id.setting_countdown_beep_item) {
                CameraPreferences.getInstance().setTimerSoundEffects(isChecked);
            } else if (id == R.id.setting_focus_sound_item) {
                CameraPreferences.getInstance().setFocusSound(isChecked);
            } else if (id == R.id.setting_date_stamp_item) {
                CameraPreferences.getInstance().setDateWatermark(isChecked);
            } else if (id == R.id.setting_location_stamp_item) {
                CameraPreferences.getInstance().setLocationWatermark(isChecked);
            } else if (id == R.id.setting_sd_card_item) {
                clickStorageSdcard(buttonView, isChecked);
            } else if (id == R.id.setting_face_detection_item) {
                CameraPreferences.getInstance().setFaceDetection(isChecked);
            } else if (id == R.id.setting_night_item) {
                // Night mode swaps the theme style and parks the HD preview. Turning it on stores
                // the current HD value and forces HD off; turning it off restores the stored
                // value. For example, HD on, then night on gives last=true and HD off, and night
                // off then gives HD on again.
                ThemeStyleSet styleSet = (ThemeStyleSet) ThemeManager.getInstance().getStyleSet();
                ThemeStyle style = isChecked ? styleSet.getNightStyle() : styleSet.getDayStyle();
                ThemeManager.getInstance().setStyle(style);
                if (isChecked) {
                    boolean hdPreview = CameraPreferences.getInstance().isHdPreview();
                    CameraPreferences.getInstance().setLastHdPreview(hdPreview);
                    if (hdPreview) {
                        CameraPreferences.getInstance().setHdPreview(false);
                        mHDPreviewSwitch.setChecked(false);
                    }
                } else {
                    boolean lastHdPreview = CameraPreferences.getInstance().isLastHdPreview();
                    CameraPreferences.getInstance().setHdPreview(lastHdPreview);
                    mHDPreviewSwitch.setChecked(lastHdPreview);
                }
                // Recolours the already inflated rows with the chosen style, with no reload
                // needed.
                updateNightMode(style);
            } else if (id == R.id.setting_audio_control_item) {
                // Without the record-audio permission the switch goes back to off and a rationale
                // dialog asks for it. The switch turns on only later, in onActivityResult after a
                // return from app settings with the permission held.
                if (PermissionHelper.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                    CameraPreferences.getInstance().setCanVoiceControl(isChecked);
                    mVoiceSensitivityItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                } else {
                    buttonView.setChecked(false);
                    CommenMaterialDialog.Builder builder = ExposureTimeParser.createPermissionDialog(this);
                    builder.message = getString(R.string.m_permissions_audio_ask);
                    PermissionHelper.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO)
                            .setDialogParams(builder).build());
                }
            } else if (id == R.id.setting_blur_item) {
                CameraPreferences.getInstance().setBlurEnable(isChecked);
            } else if (id == R.id.setting_vignette_item) {
                CameraPreferences.getInstance().setVignetteEnable(isChecked);
            } else if (id == R.id.setting_hd_preview_item) {
                CameraPreferences.getInstance().setHdPreview(isChecked);
            } else if (id == R.id.setting_review_picture_item) {
                CameraPreferences.getInstance().setReviewPicture(isChecked);
            } else if (id == R.id.setting_gps_tag_item) {
                // Without location the switch reverts and both fine and coarse location are
                // requested under code 2; onPermissionsGranted or onActivityResult turn it on once
                // location is available.
                if (WatermarkConfig.getInstance().isLocationAvailable(this)) {
                    CameraPreferences.getInstance().setRecordLocation(isChecked);
                } else {
                    buttonView.setChecked(false);
                    CommenMaterialDialog.Builder builder = ExposureTimeParser.createPermissionDialog(this);
                    builder.message = getString(R.string.m_permissions_location_ask);
                    PermissionHelper.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_RECORD_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .setDialogParams(builder).build());
                }
            } else if (id == R.id.setting_floating_shutter_button_item) {
                CameraPreferences.getInstance().setFloatingShutterButton(isChecked);
            } else if (id == R.id.setting_language_options_item) {
                // The new language is saved and the current locale recorded before the
                // configuration is changed. The locale is English when the switch is on, and the
                // JVM default otherwise. onConfigurationChanged pushes it into the resources, and
                // loadView re-inflates every row so its strings resolve in the new locale. The
                // toolbar title and app-wall children are outside the reloaded content, so they
                // are refreshed separately.
                CameraPreferences.getInstance().setUseEnglish(isChecked);
                LocaleUtil.saveCurrentLocale(this);
                Locale locale;
                if (isChecked) {
                    locale = Locale.ENGLISH;
                } else {
                    locale = Locale.getDefault();
                }
                Configuration configuration = getResources().getConfiguration();
                configuration.setLocale(locale);
                if (Build.VERSION.SDK_INT >= 24) {
                    configuration.setLocales(new LocaleList(locale));
                }
                onConfigurationChanged(configuration);
                LocaleUtil.applyLocale(this, null);
                loadView();
                mToolbar.setTitle(R.string.camera_setting);

                // The cast compiles only because AppWallAnimLayout is a ViewFlipper; each child
                // re-lays out so its text is measured again.
                ViewFlipper viewFlipper = (AppWallAnimLayout) mToolbar.findViewById(R.id.app_wall_layout);
                for (int i = 0; i < viewFlipper.getChildCount(); i++) {
                    viewFlipper.getChildAt(i).requestLayout();
                }
            } else if (id == R.id.setting_level_spirit) {
                CameraPreferences.getInstance().setLevelSpirit(isChecked);
            } else if (id == R.id.setting_auto_level) {
                CameraPreferences.getInstance().setAutoLevel(isChecked);
                // The explanation appears only when turning the switch on and the preference says
                // the dialog should still show.
                if (isChecked && CameraPreferences.getInstance().isAutoLevelDialogShow()) {
                    IllustrateDialog.showIllustrate(this, R.string.setting_auto_level_illustrate_text);
                }
            } else if (id == R.id.setting_save_previous_mode) {
                CameraPreferences.getInstance().setSavePreviousMode(isChecked);
            } else if (id == R.id.setting_timed_burst_item) {
                CameraPreferences.getInstance().setTimeBurst(isChecked);
                mBurstCountItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mBurstIntervalItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Listeners are attached even when turning off; the rows are GONE then, so they
                // cannot be tapped.
                mBurstIntervalItem.setOnClickListener(this);
                mBurstCountItem.setOnClickListener(this);
            } else if (id == R.id.setting_item_hide_update_reminder) {
                UpdateManager.getInstance().setUpdateReminderHidden(isChecked);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not matched below, such as the toolbar's navigation view, fall through to the last
        // branch and leave the screen.
        int id = v.getId();

        // One branch serves both photo rows. The camera id passed is "0" or "1", and the listener
        // captures which row to update with the chosen label; video rows below work the same way.
        if (id == R.id.setting_photo_size0 || id == R.id.setting_photo_size1) {
            new PictureSizeDialog(this, camera2Info,
                    id == R.id.setting_photo_size0 ? "0" : "1", new SingleChoiceDialog.ChoiceListener() {

                private final boolean firstItem = id == R.id.setting_photo_size0;

                @Override
                public void onSelected(CharSequence charSequence) {
                    (firstItem ? photoSizeItem0 : photoSizeItem1).setSummaryText(charSequence.toString());
                }
            });
        } else if (id == R.id.setting_video_resolution0 || id == R.id.setting_video_resolution1) {
            new VideoSizeDialog(this, camera2Info,
                    id == R.id.setting_video_resolution0 ? "0" : "1", new SingleChoiceDialog.ChoiceListener() {

                private final boolean firstItem = id == R.id.setting_video_resolution0;

                @Override
                public void onSelected(CharSequence charSequence) {
                    (firstItem ? videoResolutionItem0 : videoResolutionItem1).setSummaryText(charSequence.toString());
                }
            });
        } else if (id == R.id.setting_storage_path_item) {
            // Uses request code 1, the same as open(), and onActivityResult tells them apart only
            // by the result code 1 check.
            startActivityForResult(new Intent(this, SelectFolderActivity.class), REQUEST_CODE_FOR_SELECT_FOLDER);
        } else if (id == R.id.setting_time_format_item) {
            TimeFormatDialog.bindTimeFormat(this, mTimeFormatSummary);
        } else if (id == R.id.setting_date_format_item) {
            DateFormatDialog.showDateFormatDialog(this, mDateFormatSummary);
        } else if (id == R.id.setting_gps_format_item) {
            GpsFormatDialog.showGpsFormatDialog(this, mGPSFormatSummary);
        } else if (R.id.setting_photo_quality_item == id) {
            // The null listener means this row's summary is not refreshed from here.
            new PhotoQualityDialog(this, null);
        } else if (R.id.setting_hot_app == id) {
            AppWallManager.getInstance().showAppWall(this);
        } else if (R.id.setting_item_rate_for_us == id) {
            ActivityUtils.rateApp(this);
        } else if (R.id.setting_item_privacy == id) {
            PrivacyPolicyActivity.open(this, new PrivacyPolicyConfig().setTitle(getString(R.string.privacy_policy_title))
                    .setUrl("https://docs.example/camera/AppPrivacy.html")
                    .setChineseUrl("https://docs.example/camera/AppPrivacy_cn.html"));
        } else if (R.id.setting_shutter_btn_hold_function_item == id) {
            HoldShutterDialog.showHoldShutterDialog(this, mShutterBtnHoldFunctionItem);
        } else if (R.id.setting_audio_source_item == id) {
            AudioSourceDialog.showAudioSourceDialog(this, mAudioSourceItem);
        } else if (id == R.id.setting_burst_count_item) {
            BurstCountDialog.bindBurstCount(this, mBurstCountSummary);
        } else if (id == R.id.setting_burst_interval_item) {
            BurstIntervalDialog.bindBurstInterval(this, mBurstIntervalSummary);
        } else if (id == R.id.setting_edit_modes_item) {
            EditModesActivity.open(this);
        } else if (id == R.id.setting_item_new_version) {
            UpdateManager.getInstance().checkUpdateWithProgress(this);
        } else if (id == R.id.setting_item_reset) {
            // Reset confirms first. The dialog's listener reads night mode and English before the
            // reset, marks the settings as changed, and leaves through onBackPressed so the result
            // carries the flag. It then records the theme reset for onDestroy and, if English was
            // on, applies the default locale again the same way as the language switch.
            new LocaleAwareDialog(this)
                    .setNegativeButton(R.string.cancel, null)
                    .setTitle(R.string.setting_reset_dialog_title)
                    .setMessage(R.string.setting_reset_dialog_msg)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            boolean isNightMode = GalleryPreference.getInstance().isNightMode();
                            boolean isUseEnglish = CameraPreferences.getInstance().isUseEnglish();
                            CameraPreferences.getInstance().resetDefaults();
                            settingValueHelper.setValueChanged(true);
                            onBackPressed();
                            if (isNightMode) {
                                isThemeReset = true;
                            }

                            if (isUseEnglish) {
                                LocaleUtil.saveCurrentLocale(SettingActivity.this);
                                Locale locale = Locale.getDefault();
                                Configuration configuration = getResources().getConfiguration();
                                configuration.setLocale(locale);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    configuration.setLocales(new LocaleList(locale));
                                }
                                onConfigurationChanged(configuration);
                                LocaleUtil.applyLocale(SettingActivity.this, null);
                            }
                        }
                    }).show();
        } else if (id == R.id.setting_custom_text_item) {
            CustomTextDialog.showCustomTextDialog(this, mCustomTextItem);
        } else if (id == R.id.setting_stamp_text_size_item) {
            StampTextSizeDialog.openTextSizeDialog(this, mStampTextSizeItem);
        } else if (id == R.id.setting_stamp_text_color_item) {
            StampColorDialog.showStampColorDialog(this, mStampTextColorItem);
        } else if (id == R.id.setting_stamp_text_style_item) {
            StampStyleDialog.showStampStyleDialog(this, mStampTextStyleItem);
        } else if (id == R.id.setting_voice_sensitivity_item) {
            AudioSensitivityDialog.bindAudioSensitivity(this, mVoiceSensitivityItem);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        getResources().updateConfiguration(newConfig, metrics);
    }

    @Override
    public void recreate() {
        // Intentionally empty: the activity is never recreated, the views are reloaded instead
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the reset dialog finished the screen while night mode was on, and moves the
        // shared theme to the day style of the current style set.
        if (isThemeReset) {
            ThemeStyleSet styleSet = (ThemeStyleSet) ThemeManager.getInstance().getStyleSet();
            ThemeManager.getInstance().setStyle(styleSet.getDayStyle());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only location is handled here; a grant is checked again, and if location is still
        // unavailable the flow continues as a denial and shows the settings prompt.
        if (requestCode == REQUEST_CODE_FOR_RECORD_LOCATION) {
            if (WatermarkConfig.getInstance().isLocationAvailable(this)) {
                mGpsTagSwitch.setChecked(true);
                CameraPreferences.getInstance().setRecordLocation(true);
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        CommenMaterialDialog.Builder builder = ExposureTimeParser.createPermissionDialog(this);
        // Any code other than location gets the audio wording, so a new request code would need
        // its own branch here.
        builder.message = getString((requestCode == REQUEST_CODE_FOR_RECORD_LOCATION)
                ? R.string.m_permissions_location_ask_again
                : R.string.m_permissions_audio_ask_again);
        // The settings dialog carries the request code, so the return from the app's settings page
        // lands in onActivityResult's branch for code 2 or 4.
        new SettingsDialog.Builder(this).setDialogParams(builder).setRequestCode(requestCode).build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper turns the raw result into the onPermissionsGranted or
        // onPermissionsDenied callbacks above.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void updateNightMode(ThemeStyle style) {
        // Needs mToolbar and mContentScrollView from bindView, so it cannot run before bindView.
        // The arrow icon is white for night styles and black otherwise, and the content background
        // is a light or dark fixed colour chosen by isContentLight.
        StatusBarUtil.setStatusBarColor(this, style.getStatusBarColor());
        mToolbar.setBackgroundColor(style.getToolbarColor());
        mToolbar.setTitleTextColor(style.getTitleTextColor());
        mToolbar.setNavigationIcon(style.isNight() ? R.drawable.vector_back_white : R.drawable.vector_back_black);
        mContentScrollView.setBackgroundColor(style.isContentLight() ? 0xffefeff4 : 0xff000000);
        // The second argument is true for day styles and false for night.
        changeNavigationBarColor(style.getToolbarColor(), !style.isNight());
        setRowsTextColor(mContentScrollView, style.getTextColor());
    }

    /**
     * The rows' titles and summaries (SettingTextView's lines, SettingSwitch, the other rows' text
     * views) in the style's text colour; the section headers and the badge, tagged "accent", keep theirs.
     */
    private static void setRowsTextColor(View view, int color) {
        // Walks the tree depth first. Only leaf TextViews are recoloured; view groups pass the
        // colour down, and the "accent" tag must match exactly for a text view to keep its own
        // colour.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setRowsTextColor(((ViewGroup) view).getChildAt(i), color);
            }
        } else if (view instanceof TextView && !"accent".equals(view.getTag())) {
            ((TextView) view).setTextColor(color);
        }
    }
}
