/*
 * Stores camera, capture, watermark and interface settings through the inherited BasePreferences
 * get, put and remove calls, behind one lazily created shared instance. Each setting has a key,
 * either a literal or a field set once in the constructor. Its getter returns a default while the
 * key is absent, so removing keys in resetDefaults brings those settings back to their defaults.
 * Photo and video sizes are stored per camera id as WIDTHxHEIGHT text and read back through
 * parseSize, and a per-ratio cache keeps the last photo size stored for each aspect class.
 * resetDefaults also queries CameraController capabilities to write fresh sizes for camera ids "0"
 * and "1", and migrateVersion drops or rewrites keys according to a stored schema number.
 */
package app.camera.capture;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Size;

import androidx.core.content.ContextCompat;

import app.camera.CameraCapabilities;
import app.camera.CameraController;
import app.camera.CameraUtils;

import com.prisario.cameratab.App;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.gallery.util.GalleryPreference;
import com.prisario.photoeditor.utils.PhotoEditorUtils;
import com.prisario.update.UpdateManager;
import com.lb.library.AppInfoUtil;
import com.lb.library.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import preference.BasePreferences;

public class CameraPreferences extends BasePreferences {
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    private static volatile CameraPreferences instance;
    /**
     * These key names are assigned once in the constructor and shared by each getter, setter and
     * resetDefaults, so a name changed there changes it everywhere.
     */
    private String touchTakeShootKey;
    private String timeBurstKey;
    private String timeBurstCountKey;
    private String timeBurstIntervalKey;
    private String recordLocationKey;
    private String locationAddressKey;
    private String focusSoundKey;
    private String locationWatermarkKey;
    private String dateWatermarkKey;
    private String timeFormatKey;
    private String dateFormatKey;
    private String gpsFormatKey;
    private String useEnglishKey;
    private String savePreviousModeKey;
    private String levelSpiritKey;
    private String beautyParamKey;
    private String favoriteFilterKey;
    private String vibrationFeedbackKey;
    /**
     * These two are public and static, so their key names can be read without an instance; they
     * are not final, and resetDefaults does not remove them.
     */
    public static String filterAddToFavoriteKey = "NeedShowFilterAddToFavorite";
    public static String favoriteTipsKey = "NeedShowFavoriteTips";

    private CameraPreferences() {
        super("camera.pro.video.beauty.camera_preferences");
        touchTakeShootKey = "touch_take_shoot";
        timeBurstKey = "TIME_BURST_KEY";
        timeBurstCountKey = "TIME_BURST_COUNT_KEY";
        timeBurstIntervalKey = "TIME_BURST_INTERVAL_KEY";
        recordLocationKey = "pref_camera_recordlocation_key";

        locationAddressKey = "LOCATION_ADDRESS_KEY";
        focusSoundKey = "pref_camera_focus_sound";
        locationWatermarkKey = "write_location_watermark";
        dateWatermarkKey = "write_date_watermark";
        timeFormatKey = "time_format";
        dateFormatKey = "date_format";
        gpsFormatKey = "gps_format";
        useEnglishKey = "USE_ENGLISH_KEY";
        savePreviousModeKey = "SAVE_PREVIOUS_MODE_KEY";
        levelSpiritKey = "LEVEL_SPIRIT_KEY";
        beautyParamKey = "BEAUTY_PARAM_KEY";
        favoriteFilterKey = "FAVORITE_FILTER_KEY";
        vibrationFeedbackKey = "pref_vibration_feedback_key";
    }

    /**
     * Splits at the first 'x', so "1920x1080" gives Size(1920, 1080). A null string, or one
     * without 'x', yields null, and a non-numeric part makes Integer.parseInt throw
     * NumberFormatException. It reads the text written by savePhotoSize, setLastPhotoSize and
     * setVideoSize, since Size.toString also produces the WIDTHxHEIGHT form.
     */
    private Size parseSize(String sizeString) {
        if (sizeString == null) {
            return null;
        }
        int indexX = sizeString.indexOf('x');
        if (indexX != -1) {
            String widthStr = sizeString.substring(0, indexX);
            String heightStr = sizeString.substring(indexX + 1);
            return new Size(Integer.parseInt(widthStr), Integer.parseInt(heightStr));
        }
        return null;
    }

    /**
     * The first unsynchronized check lets later calls skip the lock. The second check inside the
     * lock stops two racing threads from each building an instance.
     */
    public static CameraPreferences getInstance() {
        if (instance == null) {
            synchronized (CameraPreferences.class) {
                if (instance == null) {
                    instance = new CameraPreferences();
                }
            }
        }
        return instance;
    }

    public Size getPhotoSize(String cameraId, boolean front) {
        // The key joins the camera id and the boolean as text, so id "0" with front true reads
        // "PHOTO_SIZE_KEY0true"; the result is null until a size is stored under that exact key.
        return parseSize(getString("PHOTO_SIZE_KEY" + cameraId + front, null));
    }

    public Size getVideoSize(String cameraId) {
        // Null until setVideoSize or resetDefaults stores a size for this id, and null again after
        // migrateVersion removes the "0" and "1" entries for an old schema.
        return parseSize(getString("VIDEO_SIZE_KEY" + cameraId, null));
    }

    public void setTimerValue(int value) {
        // Any int is stored here, but getTimerValue reads back only 3, 5 or 10.
        putInt("pref_camera_timer_key", value);
    }

    public void setAutoLevel(boolean autoLevel) {
        putBoolean("auto_level_key", autoLevel);
    }

    public boolean isAutoLevel() {
        return getBoolean("auto_level_key", false);
    }

    public void setAutoLevelDialogShow(boolean show) {
        putBoolean("auto_level_dialog_show_key", show);
    }

    public boolean isAutoLevelDialogShow() {
        // Defaults to true, so the dialog keeps showing until false is stored.
        return getBoolean("auto_level_dialog_show_key", true);
    }

    public void setAudioSourceIllustrateDialogShow(boolean show) {
        putBoolean("audio_source_illustrate_dialog_show_key", show);
    }

    public boolean isAudioSourceIllustrateDialogShow() {
        return getBoolean("audio_source_illustrate_dialog_show_key", true);
    }

    public void setStraighten(boolean show) {
        putBoolean("is_straighten_enable", show);
    }

    public boolean isStraighten() {
        return getBoolean("is_straighten_enable", false);
    }

    public void setVignetteEnable(boolean enable) {
        putBoolean("is_vignette_enable", enable);
    }

    public boolean isVignetteEnable() {
        return getBoolean("is_vignette_enable", false);
    }

    public void setBlurEnable(boolean enable) {
        putBoolean("is_blur_enable", enable);
    }

    public boolean isBlurEnable() {
        return getBoolean("is_blur_enable", false);
    }

    public void setLocationAddress(String address) {
        putString(locationAddressKey, address);
    }

    public String getLocationAddress() {
        return getString(locationAddressKey, null);
    }

    public void setEditLocation(String location) {
        putString("EDIT_LOCATION", location);
    }

    public String getEditLocation() {
        return getString("EDIT_LOCATION", null);
    }

    public void setDateFormat(String format) {
        putString(dateFormatKey, format);
    }

    public String getDateFormat() {
        return getString(dateFormatKey, "auto");
    }

    public void setExternalSdcardUri(String uri) {
        putString("externalSdcardUri", uri);
    }

    public String getExternalSdcardUri() {
        // Returns an empty string rather than null while nothing is stored.
        return getString("externalSdcardUri", "");
    }

    public void removeModuleName() {
        // After this removal, getModuleName falls back to the PHOTO mode name.
        remove("MODULE_NAME_KEY");
    }

    public void setCanVoiceControl(boolean can) {
        putBoolean("can_voice_control", can);
    }

    /**
     * True only when the stored flag is set and RECORD_AUDIO is currently granted; revoking the
     * permission makes this false without changing the stored flag.
     */
    public boolean canVoiceControl(Context context) {
        return getBoolean("can_voice_control", false) &&
            PermissionHelper.hasPermissions(context, Manifest.permission.RECORD_AUDIO);
    }

    public void setVoiceControlSensitivity(String sensitivity) {
        putString("VOICE_CONTROL_SENSITIVITY_KEY", sensitivity);
    }

    public String getVoiceControlSensitivity() {
        return getString("VOICE_CONTROL_SENSITIVITY_KEY", "0");
    }

    public void setStampFontStyle(String style) {
        putString("STAMP_FONT_STYLE", style);
    }

    public String getStampFontStyle() {
        return getString("STAMP_FONT_STYLE", "plain");
    }

    public void setStampTextColor(int color) {
        putInt("stamp_text_color_key", color);
    }

    public int getStampTextColor() {
        return getInt("stamp_text_color_key", -1);
    }

    public void setStampTextSize(int size) {
        putInt("stamp_text_size_key", size);
    }

    public int getStampTextSize() {
        return getInt("stamp_text_size_key", 9);
    }

    public void setCustomText(String text) {
        putString("custom_text_key", text);
    }

    public String getCustomText() {
        return getString("custom_text_key", "");
    }

    public void setGpsFormat(int format) {
        putInt(gpsFormatKey, format);
    }

    public int getGpsFormat() {
        return getInt(gpsFormatKey, 0);
    }

    public void setTimeFormat(int format) {
        putInt(timeFormatKey, format);
    }

    public int getTimeFormat() {
        return getInt(timeFormatKey, 1);
    }

    public void setDateWatermark(boolean write) {
        putBoolean(dateWatermarkKey, write);
    }

    public boolean isDateWatermark() {
        return getBoolean(dateWatermarkKey, false);
    }

    public void setLocationWatermark(boolean need) {
        putBoolean(locationWatermarkKey, need);
    }

    public boolean isLocationWatermark() {
        return getBoolean(locationWatermarkKey, false);
    }

    public void setCameraReductionEnable(boolean enable) {
        putBoolean("camera_reduction_enable", enable);
    }

    public boolean isCameraReductionEnable() {
        return getBoolean("camera_reduction_enable", false);
    }

    public void setLineType(int lineType) {
        putInt("LINE_TYPE_KEY", lineType);
    }

    public int getLineType() {
        return getInt("LINE_TYPE_KEY", 0);
    }

    public void setHdPreview(boolean hd) {
        putBoolean("pref_camera_hd_preview", hd);
    }

    public boolean isHdPreview() {
        return getBoolean("pref_camera_hd_preview", true);
    }

    public void setLastHdPreview(boolean hd) {
        putBoolean("pref_camera_last_hd_preview", hd);
    }

    public boolean isLastHdPreview() {
        return getBoolean("pref_camera_last_hd_preview", false);
    }

    public void setRecordLocation(boolean record) {
        putBoolean(recordLocationKey, record);
    }

    /**
     * From Android M on, a denied ACCESS_FINE_LOCATION forces false whatever is stored; below M
     * the stored flag, which defaults to false, decides.
     */
    public boolean isRecordLocation(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return getBoolean(recordLocationKey, false);
    }

    public void setFocusSound(boolean beep) {
        putBoolean(focusSoundKey, beep);
    }

    public boolean isFocusSound() {
        return getBoolean(focusSoundKey, false);
    }

    public void setTimerSoundEffects(boolean soundEffect) {
        putBoolean("timer_sound_effects", soundEffect);
    }

    public boolean isTimerSoundEffects() {
        return getBoolean("timer_sound_effects", true);
    }

    public void setVibrationFeedback(boolean vibration) {
        putBoolean(vibrationFeedbackKey, vibration);
    }

    public boolean isVibrationFeedback() {
        return getBoolean(vibrationFeedbackKey, false);
    }

    public void setShutter(boolean shutter) {
        putBoolean("shutter", shutter);
    }

    public boolean isShutter() {
        return getBoolean("shutter", true);
    }

    public void setFloatingShutterButton(boolean show) {
        putBoolean("floating_shutter_button_key", show);
    }

    public boolean isFloatingShutterButton() {
        return getBoolean("floating_shutter_button_key", false);
    }

    public void setTouchTakeShoot(boolean touch) {
        putBoolean(touchTakeShootKey, touch);
    }

    public boolean isTouchTakeShoot() {
        return getBoolean(touchTakeShootKey, false);
    }

    public void setVolumeKeyControl(boolean control) {
        putBoolean("VOLUME_KEY_CONTROL_KEY", control);
    }

    public boolean isVolumeKeyControl() {
        return getBoolean("VOLUME_KEY_CONTROL_KEY", false);
    }

    public void setFaceDetection(boolean faceDetection) {
        putBoolean("FACE_DETECTION_KEY", faceDetection);
    }

    public boolean isFaceDetection() {
        return getBoolean("FACE_DETECTION_KEY", false);
    }

    public void setReviewPicture(boolean reviewPicture) {
        putBoolean("review_picture", reviewPicture);
    }

    public boolean isReviewPicture() {
        return getBoolean("review_picture", false);
    }

    public void setLevelSpirit(boolean levelSpirit) {
        putBoolean(levelSpiritKey, levelSpirit);
    }

    public boolean isLevelSpirit() {
        return getBoolean(levelSpiritKey, true);
    }

    public void setHoldShutterButtonFunction(boolean function) {
        putBoolean("HOLD_SHUTTER_BTN_FUNCTION_KEY", function);
    }

    public boolean isHoldShutterButtonFunction() {
        return getBoolean("HOLD_SHUTTER_BTN_FUNCTION_KEY", true);
    }

    public void setModuleName(String name) {
        putString("MODULE_NAME_KEY", name);
    }

    public String getModuleName() {
        // The default is the enum constant name of CameraMode.PHOTO, which is "PHOTO".
        return getString("MODULE_NAME_KEY", CameraMode.PHOTO.name());
    }

    public void setModuleItems(String moduleItems) {
        putString("module_items_key", moduleItems);
    }

    public String getModuleItems() {
        // Holds comma-separated mode names; resetDefaults writes this same default back
        // explicitly.
        return getString("module_items_key", "PANORAMA,PHOTO,VIDEO");
    }

    public void setMoreModuleItems(String moduleItems) {
        putString("more_module_items_key", moduleItems);
    }

    public String getMoreModuleItems() {
        // Uses the same comma-separated format; migrateVersion writes this full list into
        // module_items_key, not into this key.
        return getString("more_module_items_key", "PANORAMA,PRO,PHOTO,VIDEO,BEAUTY,NIGHT,SHORT_VIDEO");
    }

    /**
     * Stores the chosen size for a camera and moves the size stored before into the per-ratio
     * cache. Only the key ending in "false" is read and written here. The front flag decides
     * whether a cached size of the same ratio replaces the given width and height. Ratios are
     * matched by exact float equality.
     */
    public void savePhotoSize(int width, int height, String cameraId, boolean front) {
        // This is float division: 4000 / 3000 gives 1.3333334F and 1920 / 1080 gives 1.7777778F,
        // which the branches below match exactly. A size such as 4000x1800 matches neither, so it
        // counts as "Full".
        float aspectRatio = (float) width / height;
        String key = "PHOTO_SIZE_KEY" + cameraId + "false";
        // Read before the put below, so that the old value, not the one being written, goes into
        // the ratio cache.
        String savedPhotoSize = getString("PHOTO_SIZE_KEY" + cameraId + "false", null);
        String lastCacheSize;
        if (width == height) {
            lastCacheSize = getLastPhotoSize("1x1", cameraId);
        } else if (aspectRatio == 1.3333334F) {
            lastCacheSize = getLastPhotoSize("4x3", cameraId);
        } else if (aspectRatio == 1.7777778F) {
            lastCacheSize = getLastPhotoSize("16x9", cameraId);
        } else {
            lastCacheSize = getLastPhotoSize("Full", cameraId);
        }
        // When front is true and this ratio has a cached size, the cached size wins. For example,
        // asking for 4000x3000 while "LAST_PHOTO_SIZE_KEY0:4x3" holds "3264x2448" stores
        // 3264x2448.
        if (lastCacheSize != null && front) {
            putString(key, lastCacheSize);
        } else {
            putString(key, width + "x" + height);
        }
        // Skipped when nothing was stored before. The old size is classed by its own ratio, which
        // can differ from the new one, so a 16:9 size replaced by a 4:3 size goes to the "16x9"
        // slot. This relies on the stored text having the WIDTHxHEIGHT form this method writes.
        if (!TextUtils.isEmpty(savedPhotoSize)) {
            Size size = parseSize(savedPhotoSize);
            if (size.getWidth() == size.getHeight()) {
                setLastPhotoSize("1x1", savedPhotoSize, cameraId);
            } else if ((float) size.getWidth() / size.getHeight() == 1.3333334F) {
                setLastPhotoSize("4x3", savedPhotoSize, cameraId);
            } else if ((float) size.getWidth() / size.getHeight() == 1.7777778F) {
                setLastPhotoSize("16x9", savedPhotoSize, cameraId);
            } else {
                setLastPhotoSize("Full", savedPhotoSize, cameraId);
            }
        }
    }

    /**
     * The cache key joins the camera id and the ratio label, as in "LAST_PHOTO_SIZE_KEY0:16x9";
     * savePhotoSize uses the labels "1x1", "4x3", "16x9" and "Full".
     */
    public String getLastPhotoSize(String ratio, String cameraId) {
        return getString("LAST_PHOTO_SIZE_KEY" + cameraId + ":" + ratio, null);
    }

    public void setLastPhotoSize(String ratio, String size, String cameraId) {
        putString("LAST_PHOTO_SIZE_KEY" + cameraId + ":" + ratio, size);
    }

    public void setVideoSize(Size size, String cameraId) {
        // Stores Size.toString(), the WIDTHxHEIGHT text that getVideoSize parses back.
        putString("VIDEO_SIZE_KEY" + cameraId, size.toString());
    }

    public float getShortVideoResolution(String cameraId) {
        // An aspect ratio kept as a float for each camera; 0 means nothing is stored yet, and
        // resetDefaults writes 1.7777778F or 1.3333334F.
        return getFloat("SHORT_VIDEO_RESOLUTION_KEY" + cameraId, 0);
    }

    public void setShortVideoResolution(float resolution, String cameraId) {
        putFloat("SHORT_VIDEO_RESOLUTION_KEY" + cameraId, resolution);
    }

    public void setShortVideoDuration(int duration) {
        putInt("SHORT_VIDEO_DURATION_KEY", duration);
    }

    public int getShortVideoDuration() {
        return getInt("SHORT_VIDEO_DURATION_KEY", 15);
    }

    public void setFlashState(String cameraId, String flashState) {
        putString("FLASH_STATE_KEY" + cameraId, flashState);
    }

    public String getFlashState(String cameraId) {
        // Flash and torch states are kept as text per camera id; flash defaults to the auto value
        // and torch to the off value.
        return getString("FLASH_STATE_KEY" + cameraId, "FLASH_VALUE_AUTO");
    }

    public void setTorchState(String cameraId, String torchState) {
        putString("TORCH_STATE_KEY" + cameraId, torchState);
    }

    public String getTorchState(String cameraId) {
        return getString("TORCH_STATE_KEY" + cameraId, "FLASH_VALUE_OFF");
    }

    public void setImageQuality(int quality) {
        putInt("IMAGE_QUALITY_KEY", quality);
    }

    public int getImageQuality() {
        return getInt("IMAGE_QUALITY_KEY", 85);
    }

    public void setRecordAudioSource(int audioSource) {
        putInt("RECORDER_AUDIO_SOURCE", audioSource);
    }

    public int getRecordAudioSource() {
        return getInt("RECORDER_AUDIO_SOURCE", 5);
    }

    public void setCameraId(String cameraId) {
        putString("CAMERA_ID_KEY", cameraId);
    }

    public String getCameraId() {
        return getString("CAMERA_ID_KEY", "0");
    }

    public void setSaveInSdcard(boolean saveInSdcard) {
        putBoolean("save_in_sdcard", saveInSdcard);
    }

    public boolean isSaveInSdcard() {
        return getBoolean("save_in_sdcard", false);
    }

    public void setStoragePath(String storagePath) {
        putString("pref_storage_path", storagePath);
    }

    /**
     * On scoped storage any stored path is ignored. Both branches default
     * to DCIM/Camera on shared storage.
     */
    public String getStoragePath() {
        if (com.lb.library.StorageCompat.isScopedStorage()) {
            File internal = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            return internal.toString() + "/Camera";
        }
        File external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Outside scoped storage, a path saved through setStoragePath takes precedence over the
        // default.
        return getString("pref_storage_path", external.toString() + "/Camera");
    }

    public boolean isFrontCameraMirror() {
        return getBoolean("front_camera_mirror", true);
    }

    public void setFrontCameraMirror(boolean isMirror) {
        putBoolean("front_camera_mirror", isMirror);
    }

    public void setSavePreviousMode(boolean save) {
        putBoolean(savePreviousModeKey, save);
    }

    public boolean isSavePreviousMode() {
        return getBoolean(savePreviousModeKey, true);
    }

    public boolean isNeedRequestPermission() {
        return getBoolean("need_request_permission", false);
    }

    public void setNeedRequestPermission(boolean need) {
        putBoolean("need_request_permission", need);
    }

    public void setUseEnglish(boolean useEnglish) {
        putBoolean(useEnglishKey, useEnglish);
    }

    public boolean isUseEnglish() {
        return getBoolean(useEnglishKey, false);
    }

    public boolean isTimeBurst() {
        return getBoolean(timeBurstKey, false);
    }

    public void setTimeBurst(boolean timeBurst) {
        putBoolean(timeBurstKey, timeBurst);
    }

    public void setTimeBurstCount(int count) {
        putInt(timeBurstCountKey, count);
    }

    public int getTimeBurstCount() {
        return getInt(timeBurstCountKey, 2);
    }

    public void setTimeBurstInterval(int interval) {
        putInt(timeBurstIntervalKey, interval);
    }

    public int getTimeBurstInterval() {
        return getInt(timeBurstIntervalKey, 0);
    }

    public void setBeautyParam(boolean isFrontCamera, int param) {
        // The key gains the boolean as text, for example "BEAUTY_PARAM_KEYtrue" for the front
        // camera, so each facing keeps its own value; the getter returns 40 until one is stored.
        putInt(beautyParamKey + isFrontCamera, param);
    }

    public int getBeautyParam(boolean isFrontCamera) {
        return getInt(beautyParamKey + isFrontCamera, 40);
    }

    public int getTimerValue() {
        int timerValue = getInt("pref_camera_timer_key", 0);
        // Only 3, 5 or 10 pass. Any other stored number, such as 7, reads as 0, and so does an
        // absent value.
        if (timerValue == 3 || timerValue == 5 || timerValue == 10) {
            return timerValue;
        }
        return 0;
    }

    public void setFavoriteFilters(Set<String> set) {
        putStringSet(favoriteFilterKey, set);
    }

    public Set<String> getFavoriteFilters() {
        // The default passed is a new empty HashSet for each call.
        return getStringSet(favoriteFilterKey, new HashSet<>());
    }

    public void setShowFilterAddToFavorite(boolean needShow) {
        putBoolean(filterAddToFavoriteKey, needShow);
    }

    public boolean isShowFilterAddToFavorite() {
        return getBoolean(filterAddToFavoriteKey, true);
    }

    public void setShowFavoriteTips(boolean needShow) {
        putBoolean(favoriteTipsKey, needShow);
    }

    public boolean isShowFavoriteTips() {
        return getBoolean(favoriteTipsKey, true);
    }

    /**
     * Removes the listed keys so their getters fall back to defaults. Keys left off the list keep
     * their values, among them the flash and torch states, favorite filters, beauty params, the
     * camera id, the timer and straighten. It then resets settings held in other preference stores
     * and recomputes the photo, short-video and video sizes for camera ids "0" and "1".
     * CameraController capabilities must therefore be available for both ids.
     */
    public void resetDefaults() {
        remove("front_camera_mirror", "VOLUME_KEY_CONTROL_KEY", vibrationFeedbackKey,
            "shutter", "timer_sound_effects", focusSoundKey, "floating_shutter_button_key", "save_in_sdcard", "pref_camera_hd_preview",
            "FACE_DETECTION_KEY", "review_picture", levelSpiritKey, "HOLD_SHUTTER_BTN_FUNCTION_KEY", "MODULE_NAME_KEY",
            "more_module_items_key", "IMAGE_QUALITY_KEY", "pref_storage_path", savePreviousModeKey, timeBurstKey, timeBurstCountKey,
            timeBurstIntervalKey, recordLocationKey, locationWatermarkKey, gpsFormatKey, timeFormatKey, dateFormatKey,
            useEnglishKey, "is_vignette_enable", "is_blur_enable", "auto_level_key", "auto_level_dialog_show_key", "can_voice_control",
            dateWatermarkKey, "custom_text_key", "STAMP_FONT_STYLE", "stamp_text_color_key", "stamp_text_size_key", "VOICE_CONTROL_SENSITIVITY_KEY",
            "RECORDER_AUDIO_SOURCE");
        // module_items_key is not in the removal list, so its default is written here explicitly.
        setModuleItems("PANORAMA,PHOTO,VIDEO");
        GalleryPreference.getInstance().setNightMode(false);
        UpdateManager.getInstance().setUpdateReminderHidden(false);
        CameraCapabilities cameraCapabilities = CameraController.getInstance().getCapabilities();
        ArrayList<Size> pictures = cameraCapabilities.getThumbnailSizes("0");
        // Picks a 4:3 size from the thumbnail sizes, also passing the video sizes. savePhotoSize,
        // called with front false, then stores exactly this size and moves the previous one into
        // the ratio cache.
        Size picture = CameraUtils.getOptimalSize(pictures, 1.3333334F, cameraCapabilities.getVideoSizes("0"));
        CameraPreferences.getInstance().savePhotoSize(picture.getWidth(), picture.getHeight(), "0", false);
        pictures = cameraCapabilities.getThumbnailSizes("1");
        picture = CameraUtils.getOptimalSize(pictures, 1.3333334F, cameraCapabilities.getVideoSizes("1"));
        CameraPreferences.getInstance().savePhotoSize(picture.getWidth(), picture.getHeight(), "1", false);
        // Autofocus support chooses the short-video ratio: 16:9 when supported, 4:3 otherwise.
        if (cameraCapabilities.isAutoFocusSupported("0")) {
            CameraPreferences.getInstance().setShortVideoResolution(1.7777778F, "0");
        } else {
            CameraPreferences.getInstance().setShortVideoResolution(1.3333334F, "0");
        }
        if (cameraCapabilities.isAutoFocusSupported("1")) {
            CameraPreferences.getInstance().setShortVideoResolution(1.7777778F, "1");
        } else {
            CameraPreferences.getInstance().setShortVideoResolution(1.3333334F, "1");
        }

        List<Size> videoSizes = cameraCapabilities.getPreviewSizes("0");
        // Takes the first preview size unless it is taller than 720, in which case it takes the
        // second. With [1920x1080, 1280x720], this stores 1280x720. The list must not be empty,
        // and it needs a second entry when the first is taller than 720.
        Size videoSize = videoSizes.get(0).getHeight() > 720 ? videoSizes.get(1) : videoSizes.get(0);
        CameraPreferences.getInstance().setVideoSize(videoSize, "0");

        videoSizes = cameraCapabilities.getPreviewSizes("1");
        videoSize = videoSizes.get(0).getHeight() > 720 ? videoSizes.get(1) : videoSizes.get(0);
        CameraPreferences.getInstance().setVideoSize(videoSize, "1");
    }

    /**
     * Brings stored keys up to schema 3 and records it under KEY_LOCAL_VERSION. The stored schema
     * is read with a default of 3, and any exception from that read leaves lastVersion at 0.
     */
    public void migrateVersion(App app) {
        int lastVersion = 0;
        try {
            lastVersion = getInt("KEY_LOCAL_VERSION", 3);
        } catch (Exception ignore) {
        }
        int localVersion = AppInfoUtil.getVersionCode(app);
        // For version codes 203 and above, the full module list goes into module_items_key only if
        // all of these hold: the stored schema is below 3, the photo editor is unavailable, and
        // neither module_items_key nor KEY_LOCAL_VERSION exists.
        if (localVersion >= 203) {
            if (lastVersion < 3) {
                if (!PhotoEditorUtils.isAvailable(app) && !contains("module_items_key") && !contains("KEY_LOCAL_VERSION")) {
                    this.putString("module_items_key", "PANORAMA,PRO,PHOTO,VIDEO,BEAUTY,NIGHT,SHORT_VIDEO");
                }
            }
        } else {
            // Below 203, a schema of exactly 3 returns early and skips the final write.
            if (lastVersion == 3) {
                return;
            }
            // These steps fall through. Schema 0 or less drops both the resolution keys and the
            // size keys, because lastVersion is raised to 1. Schema 1 drops only the size keys.
            // Schema 2, or any value above 3, drops nothing before 3 is written.
            if (lastVersion <= 0) {
                remove("VIDEO_RESOLUTION_KEY0", "VIDEO_RESOLUTION_KEY1");
                lastVersion = 1;
            }
            if (lastVersion <= 1) {
                remove("VIDEO_SIZE_KEY0", "VIDEO_SIZE_KEY1");
            }
        }
        putInt("KEY_LOCAL_VERSION", 3);

    }
}
