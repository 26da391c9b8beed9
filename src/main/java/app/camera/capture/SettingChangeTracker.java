package app.camera.capture;

import android.content.Intent;
import android.util.Size;

import app.camera.CameraController;
import storage.StorageDirs;
import com.prisario.cameratab.entity.SettingChangedValues;

/**
 * Snapshots preferences when constructed. createChangeIntent then flags each one whose current
 * value differs from the snapshot.
 */
public class SettingChangeTracker {
    private boolean valueChanged = false;
    private final String savePath;
    private final boolean watermarkEnabled;
    private final boolean soundEnabled;
    private final boolean locationEnabled;
    private final String fileName;
    // 图片尺寸
    private final Size pictureSize;
    // 视频尺寸
    private final Size previewSize;
    // 保存目录
    private final String saveDir;
    private final boolean timerEnabled;
    private final boolean mirrorEnabled;
    private final boolean gridEnabled;
    private final boolean focusAssist;
    private final boolean levelEnabled;

    public SettingChangeTracker() {
        // Holds the camera id, which keys the size lookups. Sizes are compared for this id even if
        // the camera changes later.
        savePath = CameraController.getInstance().getCameraId();
        // getPhotoSize must not return null here, since equals is later called on it.
        pictureSize = CameraPreferences.getInstance().getPhotoSize(savePath, false);
        previewSize = CameraPreferences.getInstance().getVideoSize(savePath);
        saveDir = StorageDirs.getSaveDirectory();
        gridEnabled = CameraPreferences.getInstance().isGridEnabled();

        // Each field is compared against the same getter in createChangeIntent, regardless of its
        // name.
        timerEnabled = CameraPreferences.getInstance().isHoldShutterButtonFunction();
        mirrorEnabled = CameraPreferences.getInstance().isTimeBurst();
        soundEnabled= CameraPreferences.getInstance().isVignetteEnable();
        locationEnabled = CameraPreferences.getInstance().isBlurEnable();
        fileName = CameraPreferences.getInstance().getModuleName();
        watermarkEnabled = CameraPreferences.getInstance().isAutoLevel();
        focusAssist = CameraPreferences.getInstance().isVibrationFeedback();
        levelEnabled = CameraPreferences.getInstance().isFloatingShutterButton();
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * The result travels under the "SETTING_CHANGED_VALUE" extra. Size equality compares width and
     * height.
     */
    public Intent createChangeIntent() {
        Intent intent = new Intent();
        SettingChangedValues settingChangedValues = new SettingChangedValues();
        // 分辨率有变动
        settingChangedValues.pictureSizeChanged = !pictureSize.equals(CameraPreferences.getInstance().getPhotoSize(savePath, false));
        settingChangedValues.videoSizeChanged = !previewSize.equals(CameraPreferences.getInstance().getVideoSize(savePath));
        settingChangedValues.saveDirChanged = !saveDir.equals(StorageDirs.getSaveDirectory());
        settingChangedValues.gridChanged = gridEnabled != CameraPreferences.getInstance().isGridEnabled();
        settingChangedValues.vibrationFeedbackChanged =  focusAssist != CameraPreferences.getInstance().isVibrationFeedback();
        settingChangedValues.floatingShutterButtonChanged = levelEnabled != CameraPreferences.getInstance().isFloatingShutterButton();
        settingChangedValues.holdShutterButtonFunctionChanged = timerEnabled != CameraPreferences.getInstance().isHoldShutterButtonFunction();
        settingChangedValues.timeBurstChanged = mirrorEnabled != CameraPreferences.getInstance().isTimeBurst();
        settingChangedValues.vignetteChanged = soundEnabled != CameraPreferences.getInstance().isVignetteEnable();
        settingChangedValues.blurChanged = locationEnabled != CameraPreferences.getInstance().isBlurEnable();
        settingChangedValues.moduleNameChanged = !fileName.equals(CameraPreferences.getInstance().getModuleName());
        settingChangedValues.autoLevelChanged = watermarkEnabled != CameraPreferences.getInstance().isAutoLevel();
        // Not a snapshot: this is whatever setValueChanged last set, false by default.
        settingChangedValues.valueChanged = valueChanged;
        intent.putExtra("SETTING_CHANGED_VALUE", settingChangedValues);
        return intent;
    }

    public String getFileName() {
        return fileName;
    }

    // 供外部调用
    public void setValueChanged(boolean valueChanged) {
        this.valueChanged = valueChanged;
    }
}
