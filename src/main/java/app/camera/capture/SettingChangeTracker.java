package app.camera.capture;

import android.content.Intent;
import android.util.Size;

import app.camera.CameraController;
import storage.StorageDirs;
import com.prisario.cameratab.entity.SettingChangedValues;

import java.util.Objects;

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
        // Either size may be null while none is stored.
        pictureSize = CameraPreferences.getInstance().getPhotoSize(savePath, false);
        previewSize = CameraPreferences.getInstance().getVideoSize(savePath);
        saveDir = StorageDirs.getSaveDirectory();
        gridEnabled = CameraPreferences.getInstance().getLineType() != 0;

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
        settingChangedValues.autoFocus = !Objects.equals(pictureSize, CameraPreferences.getInstance().getPhotoSize(savePath, false));
        settingChangedValues.flash = !Objects.equals(previewSize, CameraPreferences.getInstance().getVideoSize(savePath));
        settingChangedValues.shutterSound = !saveDir.equals(StorageDirs.getSaveDirectory());
        settingChangedValues.stabilization = gridEnabled != (CameraPreferences.getInstance().getLineType() != 0);
        settingChangedValues.mirror =  focusAssist != CameraPreferences.getInstance().isVibrationFeedback();
        settingChangedValues.sound = levelEnabled != CameraPreferences.getInstance().isFloatingShutterButton();
        settingChangedValues.audio = timerEnabled != CameraPreferences.getInstance().isHoldShutterButtonFunction();
        settingChangedValues.fullscreenPreview = mirrorEnabled != CameraPreferences.getInstance().isTimeBurst();
        settingChangedValues.confirmSave = soundEnabled != CameraPreferences.getInstance().isVignetteEnable();
        settingChangedValues.showLevel = locationEnabled != CameraPreferences.getInstance().isBlurEnable();
        settingChangedValues.volumeKey = !fileName.equals(CameraPreferences.getInstance().getModuleName());
        settingChangedValues.vibration = watermarkEnabled != CameraPreferences.getInstance().isAutoLevel();
        // Not a snapshot: this is whatever setValueChanged last set, false by default.
        settingChangedValues.soundEffect = valueChanged;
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
