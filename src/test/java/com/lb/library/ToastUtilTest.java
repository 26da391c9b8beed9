/*
 * Shows a toast for 500 ms and checks its text view in the activity's content frame. The view must
 * show the string's text, still be attached at 499 ms and be gone once the main looper clock
 * reaches 500.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import camera.pro.video.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void showsTextOverContentUntilDurationEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);

        ToastUtil.show(activity, R.string.app_name, 500);

        TextView toast = content.findViewById(com.prisario.toast.ToastIds.toastViewId);
        assertEquals(activity.getString(R.string.app_name), toast.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(content, toast.getParent());
        // The last millisecond is the boundary: removal happens exactly when the duration ends,
        // not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(content.findViewById(com.prisario.toast.ToastIds.toastViewId));
    }
}
