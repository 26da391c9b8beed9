/*
 * Drives the edit-modes screen's RecyclerView with clicks and synthetic drags, then presses back.
 * It checks the result code and the two lists CameraPreferences stores: the mode bar and the more
 * list. SettingsScreen.prepare runs before each test and SettingsScreen.show builds the activity.
 * open must come before touch or drag, because they use the list it finds. Rows are addressed by
 * child position on screen, so each test depends on the order the rows have when opened.
 */
package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;

/** The edit-modes screen: rows tapped on and off, dragged into a new order, saved on back. */
@RunWith(RobolectricTestRunner.class)
public class EditModesActivityTest {
    /**
     * The preferences singleton that the screen saves into and the tests read back.
     */
    private final CameraPreferences p = CameraPreferences.getInstance();
    private EditModesActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        SettingsScreen.prepare();
    }

    private void open() {
        screen = SettingsScreen.show(Robolectric.buildActivity(EditModesActivity.class));
        list = screen.findViewById(R.id.recycler_view);
    }

    private void touch(int action, float x, float y, long down) {
        // Every event of one gesture carries the same down time. Each event advances the main
        // clock 20 ms so the list's handlers run between moves.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Drags a row by its handle to the place of another row (not the first: dragging past the list's edge scrolls). */
    private void drag(int from, int to) {
        View handle = list.getChildAt(from).findViewById(R.id.drag_view);
        // The touch point is in the list's coordinates: the handle's centre across, and half a
        // handle's height below the row's top.
        float x = list.getChildAt(from).getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = list.getChildAt(from).getTop() + handle.getHeight() / 2f;
        // One quarter of a row height per move, negative when dragging upward. All rows are taken
        // to share the first row's height.
        float step = list.getChildAt(0).getHeight() / 4f * Math.signum(to - from);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        // A quarter row past the target's place, as the row moves once its edge passes the other's.
        int steps = Math.abs(to - from) * 4 + 1;
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y + step * i, down);
        }
        // The finger rests there a moment before it lifts.
        touch(MotionEvent.ACTION_MOVE, x, y + step * steps, down);
        touch(MotionEvent.ACTION_UP, x, y + step * steps, down);
    }

    /** PRO and NIGHT on, PANORAMA off, PHOTO can't be turned off, NIGHT dragged up to second place: both lists saved, RESULT_OK. */
    @Test
    public void tapsAndDragAreSaved() {
        open();
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(5).performClick();
        drag(5, 1);
        // Back is what saves, so the result code and the stored lists are read after it.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("NIGHT,PRO,PHOTO,VIDEO", p.getModuleItems());
        assertEquals("PANORAMA,NIGHT,PRO,PHOTO,VIDEO,BEAUTY,SHORT_VIDEO", p.getMoreModuleItems());
    }

    /** Turning off the mode the camera is in sends the camera back to PHOTO. */
    @Test
    public void disabledCurrentModeFallsBackToPhoto() {
        p.setModuleName("PANORAMA");
        open();
        list.getChildAt(0).performClick();
        screen.onBackPressed();
        // Both values are asserted in one string, so a failure shows the fallback mode and the
        // remaining list together.
        assertEquals("PHOTO PHOTO,VIDEO", p.getModuleName() + " " + p.getModuleItems());
    }

    /** A visit that changes nothing answers RESULT_CANCELED. */
    @Test
    public void unchangedVisitIsCancelled() {
        open();
        list.getChildAt(1).performClick();
        // Tapping the same row twice returns it to where it started, so the visit changes nothing.
        list.getChildAt(1).performClick();
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
