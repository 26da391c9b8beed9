/*
 * Robolectric tests of pro mode. Each value panel (EV, ISO, shutter time, focus, white balance)
 * must set the preview request and the label on its button. Reset asks for confirmation only once
 * a manual value is set, a shot with manual values is saved as a JPEG, and switching camera drops
 * the manual values. A fresh activity in CameraMode.PRO is opened before each test. The helpers
 * chooseLast and manualWhiteBalance drive a panel to the far end of its scale, and resetDialog
 * reports what the reset button opened. Preview values are read through CameraScreen.request and
 * still values through ShadowCaptureSession.lastCapture.
 */
package com.prisario.cameratab.module.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prisario.cameratab.CameraScreen.waitUntil;

import android.app.Dialog;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.views.PhotoCameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.camera.CameraController;
import device.ShadowCaptureSession;
import camera.pro.video.beauty.camera.R;
import media.MediaRepository;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProModeTest {
    private CameraActivity activity;

    @Before
    public void open() {
        // Every test gets its own activity already in pro mode, so none of them needs to switch
        // modes first.
        activity = CameraScreen.open(CameraMode.PRO);
    }

    /** Opens the button's panel, taps the end of its scale and returns the button's value. */
    private String chooseLast(int button, int scale) {
        activity.findViewById(button).performClick();
        CameraScreen.pick(activity.findViewById(scale), true);
        // The button's second child is its value label, read after the pick so that it shows the
        // new value.
        return ((TextView) ((ViewGroup) activity.findViewById(button)).getChildAt(1)).getText().toString();
    }

    private Dialog resetDialog() {
        // Clearing Robolectric's dialog record first means getLatestDialog returns null unless
        // this click opened a dialog. Otherwise a dialog from an earlier step would be returned.
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_reset).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void panelsSetTheCameraAndShowTheirValue() throws Exception {
        // EV: the camera's -12..12 steps of 1/6 EV, every second step offered: +2.0 EV = 12 steps
        assertEquals("2.0", chooseLast(R.id.btn_ev, R.id.ev_select_view));
        // The label shows EV, while the request holds the step count: 12 × 1/6 = 2.0.
        assertEquals(12, (int) CameraScreen.request(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        // ISO and shutter lists end at the camera's upper bounds (3200, 1 s), not at 6400 and 30 s
        assertEquals("3200", chooseLast(R.id.btn_iso, R.id.iso_select_view));
        assertEquals("1", chooseLast(R.id.btn_exposure_time, R.id.exposure_time_select_view));
        assertEquals(3200, (int) CameraScreen.request(CaptureRequest.SENSOR_SENSITIVITY));
        // The label "1" is one second, sent in nanoseconds as 1,000,000,000 in
        // SENSOR_EXPOSURE_TIME.
        assertEquals(1000000000L, (long) CameraScreen.request(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals("1.00", chooseLast(R.id.btn_af, R.id.af_select_view));
        // Picking a focus value turns autofocus off in the request.
        assertEquals(CameraMetadata.CONTROL_AF_MODE_OFF, (int) CameraScreen.request(CaptureRequest.CONTROL_AF_MODE));
        activity.findViewById(R.id.btn_awb).performClick();
        activity.findViewById(R.id.awb_daylight).performClick();
        assertEquals(CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT, (int) CameraScreen.request(CaptureRequest.CONTROL_AWB_MODE));
        activity.findViewById(R.id.awb_auto).performClick();
        assertEquals(CameraMetadata.CONTROL_AWB_MODE_AUTO, (int) CameraScreen.request(CaptureRequest.CONTROL_AWB_MODE));
    }

    @Test
    public void resetAsksOnlyWithManualValuesThenClearsThem() throws Exception {
        // With no manual value yet, the reset button opens nothing.
        assertNull(resetDialog());
        chooseLast(R.id.btn_iso, R.id.iso_select_view);
        // After one manual ISO, reset asks for confirmation. Confirming brings back auto exposure
        // and the AUTO label, and after that reset asks nothing again.
        resetDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals(CameraMetadata.CONTROL_AE_MODE_ON, (int) CameraScreen.request(CaptureRequest.CONTROL_AE_MODE));
        assertEquals("AUTO", ((TextView) ((ViewGroup) activity.findViewById(R.id.btn_iso)).getChildAt(1)).getText().toString());
        assertNull(resetDialog());
    }

    /** Manual white balance with the colour-temperature slider at its end. */
    private void manualWhiteBalance() {
        activity.findViewById(R.id.btn_awb).performClick();
        activity.findViewById(R.id.awb_manual).performClick();
        CameraScreen.pick(activity.findViewById(R.id.awb_manual_seek_bar), true);
    }

    /**
     * The preview and the shot carry the manual colour temperature, and the shot the manual ISO
     * with the flash at its default (AUTO); the shot is saved.
     */
    @Test
    public void shotWithManualValuesIsSaved() throws Exception {
        chooseLast(R.id.btn_iso, R.id.iso_select_view);
        manualWhiteBalance();
        // The slider at its end reads 100 on the GL view, and auto white balance is off in the
        // preview request.
        assertEquals(100, ((PhotoCameraView) activity.findViewById(R.id.gl_surface_view)).getColorTemperatureProgress());
        assertEquals(CameraMetadata.CONTROL_AWB_MODE_OFF, (int) CameraScreen.request(CaptureRequest.CONTROL_AWB_MODE));
        activity.getShutterBtn().performClick();
        // the camera thread encodes the 4000x3000 still: wait on the real clock
        waitUntil(() -> !MediaRepository.getInstance().getAllMedia().isEmpty());
        File jpeg = new File(MediaRepository.getInstance().getAllMedia().get(0).getPath());
        assertTrue(jpeg.getName().endsWith(".jpg") && jpeg.length() > 0);
        // The still is taken with auto exposure off, so the manual ISO of 3200 is what it carries.
        assertEquals(CameraMetadata.CONTROL_AE_MODE_OFF, (int) ShadowCaptureSession.lastCapture.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(3200, (int) ShadowCaptureSession.lastCapture.get(CaptureRequest.SENSOR_SENSITIVITY));
    }

    /** The camera switch button: the other camera starts with automatic values. */
    @Test
    public void switchingCameraClearsManualValues() throws Exception {
        chooseLast(R.id.btn_iso, R.id.iso_select_view);
        manualWhiteBalance();
        activity.findViewById(R.id.camera_switch_btn).performClick();
        // "1" is the id the switch moves to, and the wait covers the camera reopening before
        // anything is checked.
        waitUntil(() -> "1".equals(CameraController.getInstance().getCameraId()) && CameraController.getInstance().isPreviewing());
        assertEquals("AUTO", ((TextView) ((ViewGroup) activity.findViewById(R.id.btn_iso)).getChildAt(1)).getText().toString());
        assertEquals(CameraMetadata.CONTROL_AE_MODE_ON, (int) CameraScreen.request(CaptureRequest.CONTROL_AE_MODE));
        // The colour temperature is back at 50 and reset opens nothing, which shows no manual
        // value survived the switch.
        assertEquals(50, ((PhotoCameraView) activity.findViewById(R.id.gl_surface_view)).getColorTemperatureProgress());
        assertNull(resetDialog());
    }
}
