/*
 * Snapshots camera settings when constructed and, in createChangeIntent, reports which of them now
 * differ by comparing each snapshot with a fresh read from the same source. The flags travel in an
 * Intent as a SettingChangedValues extra. A tracker must therefore be created before settings are
 * edited and queried afterwards; an edit made before construction is never reported.
 */
package app.camera.capture;

import android.content.Intent;
import android.util.Size;

import app.camera.CameraController;
import storage.StorageDirs;
import com.prisario.cameratab.entity.SettingChangedValues;

import java.util.Objects;

public class SettingChangeTracker {
    /**
     * Not read from settings: callers set it, and it is copied unchanged into modeListChanged.
     */
    private boolean valueChanged = false;
    private final String cameraId;
    private final boolean autoLevel;
    private final boolean vignetteEnabled;
    private final boolean blurEnabled;
    private final String moduleName;
    // 图片尺寸
    private final Size pictureSize;
    // 视频尺寸
    private final Size videoSize;
    // 保存目录
    private final String saveDir;
    private final boolean holdShutterFunction;
    private final boolean timeBurst;
    private final boolean gridEnabled;
    private final boolean vibrationFeedback;
    private final boolean floatingShutterButton;

    /**
     * Reads every value for the camera active at construction; the sizes are later re-read for
     * this same camera ID, even if the active camera has changed since.
     */
    public SettingChangeTracker() {
        cameraId = CameraController.getInstance().getCameraId();
        // Either size may be null while none is stored.
        pictureSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        videoSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        saveDir = StorageDirs.getSaveDirectory();
        // Only whether the line type is nonzero is kept, so switching from one nonzero line type
        // to another reads as no change.
        gridEnabled = CameraPreferences.getInstance().getLineType() != 0;

        // Each field is compared against the same getter in createChangeIntent.
        holdShutterFunction = CameraPreferences.getInstance().isHoldShutterButtonFunction();
        timeBurst = CameraPreferences.getInstance().isTimeBurst();
        vignetteEnabled= CameraPreferences.getInstance().isVignetteEnable();
        blurEnabled = CameraPreferences.getInstance().isBlurEnable();
        moduleName = CameraPreferences.getInstance().getModuleName();
        autoLevel = CameraPreferences.getInstance().isAutoLevel();
        vibrationFeedback = CameraPreferences.getInstance().isVibrationFeedback();
        floatingShutterButton = CameraPreferences.getInstance().isFloatingShutterButton();
    }

    public String getCameraId() {
        return cameraId;
    }

    /**
     * Each flag is true when the current value differs from the snapshot. Sizes use
     * Objects.equals, so two null sizes count as equal, while a null snapshot against a stored
     * size counts as changed.
     */
    public Intent createChangeIntent() {
        Intent intent = new Intent();
        SettingChangedValues settingChangedValues = new SettingChangedValues();
        // 分辨率有变动
        settingChangedValues.photoSizeChanged = !Objects.equals(pictureSize, CameraPreferences.getInstance().getPhotoSize(cameraId, false));
        settingChangedValues.videoSizeChanged = !Objects.equals(videoSize, CameraPreferences.getInstance().getVideoSize(cameraId));
        settingChangedValues.saveDirChanged = !saveDir.equals(StorageDirs.getSaveDirectory());
        settingChangedValues.gridLinesChanged = gridEnabled != (CameraPreferences.getInstance().getLineType() != 0);
        settingChangedValues.vibrationFeedbackChanged =  vibrationFeedback != CameraPreferences.getInstance().isVibrationFeedback();
        settingChangedValues.floatingShutterButtonChanged = floatingShutterButton != CameraPreferences.getInstance().isFloatingShutterButton();
        settingChangedValues.holdShutterFunctionChanged = holdShutterFunction != CameraPreferences.getInstance().isHoldShutterButtonFunction();
        settingChangedValues.timeBurstChanged = timeBurst != CameraPreferences.getInstance().isTimeBurst();
        settingChangedValues.vignetteChanged = vignetteEnabled != CameraPreferences.getInstance().isVignetteEnable();
        settingChangedValues.blurChanged = blurEnabled != CameraPreferences.getInstance().isBlurEnable();
        settingChangedValues.moduleNameChanged = !moduleName.equals(CameraPreferences.getInstance().getModuleName());
        settingChangedValues.autoLevelChanged = autoLevel != CameraPreferences.getInstance().isAutoLevel();
        settingChangedValues.modeListChanged = valueChanged;
        // Receivers read the flags under the key SETTING_CHANGED_VALUE.
        intent.putExtra("SETTING_CHANGED_VALUE", settingChangedValues);
        return intent;
    }

    public String getModuleName() {
        return moduleName;
    }

    // 供外部调用
    public void setValueChanged(boolean valueChanged) {
        this.valueChanged = valueChanged;
    }
}
