/*
 * Registers two camera2 devices with Robolectric's CameraManager shadow. Each device's
 * CameraCharacteristics are filled through ShadowCameraCharacteristics with stream sizes, facing,
 * flash, sensor orientation, and exposure, focus, white balance and zoom settings. The two cameras
 * share every value except facing, flash and sensor orientation.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The host's cameras: "0" at the back with a flash, "1" at the front, registered with the
 * camera service.
 */
public class CameraRig {
    private static final int BLOB = 0x21;
    private static final int PRIVATE = 0x22;
    /**
     * Width and height pairs, largest first; each size is offered in both formats.
     */
    private static final int[][] SIZES = {{4000, 3000}, {1920, 1080}, {1280, 720}, {640, 480}};

    public static void register(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" faces back and has a flash; camera "1" faces front without one.
        shadowOf(manager).addCamera("0", camera(CameraMetadata.LENS_FACING_BACK, true));
        shadowOf(manager).addCamera("1", camera(CameraMetadata.LENS_FACING_FRONT, false));
    }

    private static CameraCharacteristics camera(int facing, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        // Two entries per size, BLOB at even indexes and PRIVATE at odd ones, so four sizes give
        // eight configurations.
        StreamConfiguration[] configs = new StreamConfiguration[SIZES.length * 2];
        for (int i = 0; i < SIZES.length; i++) {
            // The final false makes each entry an output configuration rather than an input one.
            configs[2 * i] = new StreamConfiguration(BLOB, SIZES[i][0], SIZES[i][1], false);
            configs[2 * i + 1] = new StreamConfiguration(PRIVATE, SIZES[i][0], SIZES[i][1], false);
        }
        // The empty arrays give no minimum frame durations and no stall durations.
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(configs, none, none,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        // Back sensor at 90 degrees, front at 270.
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraMetadata.LENS_FACING_BACK ? 90 : 270);
        // The active array matches the largest stream size, 4000 by 3000.
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        // A range of -12 to 12 in steps of 1/6 gives compensation from -2 to +2 EV.
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 6));
        s.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 3200));
        s.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(250000L, 1000000000L));
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        // A non-zero minimum focus distance marks the lens as able to focus rather than
        // fixed-focus.
        s.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AF_MODE_AUTO});
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_AUTO});
        return c;
    }
}
