/*
 * Checks the photo camera screen's More and resolution popups on a 360×640 dp xhdpi screen. Each
 * test launches the camera screen, and popup() clicks an anchor in the top bar, settles, and
 * returns the content of the popup now showing. One test steps through the timer, grid and collage
 * controls and reads back the stored preferences and the activity's picture mode. The other picks
 * a 16:9 ratio and checks both the stored photo size and the preview's new proportions.
 */
package com.prisario.cameratab.dialog;

import static com.prisario.cameratab.CameraScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Size;
import android.view.View;
import android.widget.PopupWindow;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.CameraScreen;

import org.junit.Before;
import org.junit.Test;
import device.HostApp;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;

/** The More and resolution popups of the photo camera screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CameraPopupsTest {
    private CameraActivity activity;

    @Before
    public void open() {
        activity = CameraScreen.launch();
    }

    /**
     * Fails unless the click left a popup showing.
     */
    private View popup(int anchor) {
        activity.findViewById(anchor).performClick();
        settle(0);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void moreSetsTimerGridAndCollage() {
        View more = popup(R.id.top_bar_more);
        more.findViewById(R.id.more_timer).performClick();
        // Two presses of the timer button step the stored timer to 5.
        more.findViewById(R.id.more_timer).performClick();
        assertEquals(5, CameraPreferences.getInstance().getTimerValue());
        more.findViewById(R.id.more_grid).performClick();
        more.findViewById(R.id.line_3_view).performClick();
        assertEquals(3, CameraPreferences.getInstance().getLineType());
        assertTrue(more.findViewById(R.id.more_grid).isSelected());
        more.findViewById(R.id.line_back_view).performClick();
        more.findViewById(R.id.more_collage).performClick();
        more.findViewById(R.id.collage_0x22).performClick();
        assertEquals(0x22, activity.getPictureMode());
        // Choosing a collage layout also closes the More popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void ratioChangeStoresTheSizeAndRelaysThePreview() {
        View resolution = popup(R.id.top_bar_resolution);
        resolution.findViewById(R.id.rate_16_9).performClick();
        // Gives the preview 1000 ms to be laid out again at the new ratio.
        settle(1000);
        assertEquals(new Size(1920, 1080), CameraPreferences.getInstance().getPhotoSize("0", false));
        View preview = activity.findViewById(R.id.preview_layout);
        // The portrait preview must be about width×16/9 tall, within 2 px; a 720 px wide preview
        // should be 1280 px high.
        assertEquals(preview.getWidth() * 16 / 9, preview.getHeight(), 2);
    }
}
