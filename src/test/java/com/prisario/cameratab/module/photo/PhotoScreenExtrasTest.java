/*
 * Covers photo-screen behaviour around capture: sleep after five idle minutes, sounds gated by
 * their settings, the one-time filter tips and the grid overlay. It reuses PhotoGesturesTest's
 * open, await and photos and CameraScreen's pass and waitUntil. field() reads private fields of
 * the sound player and the focus overlay through reflection. awaitSoundsLoaded() queues a task on
 * ThreadUtil's workers behind the sound loading, and lines() counts the lines a view draws onto a
 * bitmap canvas.
 */
package com.prisario.cameratab.module.photo;

import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static com.prisario.cameratab.module.photo.PhotoGesturesTest.await;
import static com.prisario.cameratab.CameraScreen.more;
import static com.prisario.cameratab.module.photo.PhotoGesturesTest.open;
import static com.prisario.cameratab.module.photo.PhotoGesturesTest.photos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.module.CameraMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ShutterSoundPlayer;
import app.camera.capture.ThreadUtil;
import camera.pro.video.beauty.camera.R;

/** The photo screen's sleep, its sounds as the settings switch them, the filter tips and the grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoScreenExtrasTest {

    @Test
    public void fiveIdleMinutesDimTheScreenAndATouchComesBack() throws Exception {
        CameraActivity activity = open();
        // getNextStartedActivity removes each queued intent, so the loop empties the queue and
        // later checks see only this test's starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue; // an earlier test's screen went to sleep
        }
        // Four idle minutes start nothing; peekNextStartedActivity looks without removing.
        pass(4 * 60 * 1000);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // 61 s more passes the five-minute mark and starts SleepActivity.
        pass(61 * 1000);
        Intent sleep = shadowOf(activity).getNextStartedActivity();
        assertEquals(SleepActivity.class.getName(), sleep.getComponent().getClassName());
        // The sleep screen covers the camera, so pausing and stopping it must stop preview.
        CameraScreen.screen.pause().stop();
        assertFalse(CameraController.getInstance().isPreviewing());
        SleepActivity dark = Robolectric.buildActivity(SleepActivity.class, sleep).setup().get();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF, dark.getWindow().getAttributes().screenBrightness, 0f);
        ((ViewGroup) dark.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(dark.isFinishing());
        CameraScreen.screen.restart().resume();
        waitUntil(() -> CameraController.getInstance().isPreviewing());
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, so fields declared in a
            // superclass are not found; reflection failures become IllegalStateException.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SoundPool pool() {
        return (SoundPool) field(ShutterSoundPlayer.getInstance(), "soundPool");
    }

    /**
     * App's start loads the sounds into a new pool on a worker; an earlier test's pool serves until
     * then. Waits for the workers to have run that load.
     */
    private static void awaitSoundsLoaded() throws InterruptedException {
        java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
        // The latch counts down inside a block synchronized on ShutterSoundPlayer.class, so it
        // opens only when no other thread holds that lock and the tasks queued earlier have run.
        ThreadUtil.execute(() -> {
            synchronized (ShutterSoundPlayer.class) {
                loaded.countDown();
            }
        });
        // Fails the test rather than hanging if the workers stay busy for 60 s.
        assertTrue(loaded.await(60, java.util.concurrent.TimeUnit.SECONDS));
    }

    private static boolean played(int sound) {
        return pool() != null && shadowOf(pool()).wasResourcePlayed(sound);
    }

    /** Shutter, countdown beep, focus and burst sounds: each when its setting is on, none when off. */
    @Test
    public void soundsFollowTheirSettings() throws Exception {
        CameraPreferences prefs = CameraPreferences.getInstance();
        // The countdown beep is off and the timer is 3 s before the screen opens, so the first
        // timed shot checks the beep off.
        prefs.setTimerSoundEffects(false);
        prefs.setTimerValue(3);
        CameraActivity activity = open();
        CameraScreen.touchMode(activity);
        View overlay = activity.findViewById(R.id.gesture_view);
        awaitSoundsLoaded();
        // focus sound off (the default), then on
        CameraScreen.tap(overlay, 100, 200);
        Object ring = ((PhotoModule) activity.getCurrentModule()).ui.getOverlayView();
        // Waits for the overlay's private focused flag; 200 ms later the focus sound must still
        // not have played.
        await(() -> (boolean) field(ring, "focused"));
        Thread.sleep(200);
        assertFalse(played(R.raw.focus));
        prefs.setFocusSound(true);
        pass(500); // a second tap, not a double tap
        CameraScreen.tap(overlay, 120, 220);
        await(() -> played(R.raw.focus));
        // countdown beep off: the timed shot clicks the shutter only
        int before = photos();
        activity.getShutterBtn().performClick();
        pass(3100);
        // 3100 ms passes the countdown; the shot plays the shutter sound but never the count beep.
        await(() -> photos() == before + 1 && played(R.raw.shutter));
        assertFalse(played(R.raw.count));
        prefs.setTimerSoundEffects(true);
        // Past the shutter's half-second debounce on the real clock before the next press.
        Thread.sleep(600);
        activity.getShutterBtn().performClick();
        await(() -> played(R.raw.count));
        pass(3100);
        await(() -> photos() == before + 2);
        // a timed burst of two clicks the burst sound, not the shutter's
        prefs.setTimerValue(0);
        prefs.setTimeBurst(true);
        prefs.setTimeBurstCount(2);
        shadowOf(pool()).clearPlayed();
        Thread.sleep(600);
        activity.getShutterBtn().performClick();
        await(() -> photos() == before + 4 && played(R.raw.camera_click_burst));
        assertFalse(played(R.raw.shutter));
    }

    private static View row(CameraActivity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** "Long press to add" shows once on the first list; "your favourites" once after a favourite. */
    @Test
    public void filterTipsShowOnceEach() throws Exception {
        CameraActivity activity = open();
        View panel = activity.findViewById(R.id.filter_parent_view);
        activity.findViewById(R.id.top_bar_filter).performClick();
        pass(300);
        row(activity, R.id.filter_set_recyclerview, 2).performClick();
        pass(300);
        // The tips are found by a tag equal to their string resource id.
        assertNotNull(panel.findViewWithTag(R.string.add_filter_to_favorite_tip1));
        // A long press adds a favourite; closing the panel then swaps the first tip for the
        // second.
        row(activity, R.id.filter_recyclerview, 1).performLongClick();
        activity.findViewById(R.id.close_filter).performClick();
        assertNull(panel.findViewWithTag(R.string.add_filter_to_favorite_tip1));
        assertNotNull(panel.findViewWithTag(R.string.add_filter_to_favorite_tip2));
        // The second tip is gone after 5 s and neither tip returns when the panel is opened again.
        pass(5000);
        assertNull(panel.findViewWithTag(R.string.add_filter_to_favorite_tip2));
        row(activity, R.id.filter_set_recyclerview, 2).performClick();
        pass(300);
        assertNull(panel.findViewWithTag(R.string.add_filter_to_favorite_tip1));
        activity.findViewById(R.id.close_filter).performClick();
        assertNull(panel.findViewWithTag(R.string.add_filter_to_favorite_tip2));
    }

    private static int lines(View overlay) {
        // Math.max(1, ...) keeps the bitmap at least 1x1, since createBitmap rejects a zero width
        // or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, overlay.getWidth()), Math.max(1, overlay.getHeight()), Bitmap.Config.ARGB_8888));
        overlay.draw(canvas);
        // ShadowCanvas records each drawLine, so the count is the number of lines drawn.
        return org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowCanvas>extract(canvas).getLinePaintHistoryCount();
    }

    /** The chosen grid is drawn over the preview, also after the mode is entered again; "off" clears it. */
    @Test
    public void gridLinesAreDrawnAsChosen() throws Exception {
        CameraActivity activity = open();
        View plain = ((PhotoModule) activity.getCurrentModule()).ui.getOverlayView();
        // The baseline counts the lines the overlay draws with no grid, so later counts compare
        // against it.
        int none = lines(plain);
        View more = more(activity, R.id.more_grid);
        more.findViewById(R.id.line_3_view).performClick();
        // The chosen grid adds four lines over the baseline.
        assertEquals(none + 4, lines(plain));
        ((PhotoModule) activity.getCurrentModule()).ui.dismissPopup();
        activity.startModule(CameraMode.PHOTO);
        // Starting the mode again builds a new overlay, so it is looked up again before counting.
        View overlay = ((PhotoModule) activity.getCurrentModule()).ui.getOverlayView();
        pass(300);
        assertEquals(none + 4, lines(overlay));
        Thread.sleep(250);
        more(activity, R.id.more_grid).findViewById(R.id.line_close_view).performClick();
        assertEquals(none, lines(overlay));
    }
}
