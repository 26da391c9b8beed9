/*
 * Walks through photo mode's filter panel on a freshly launched screen. The panel is opened from
 * the top bar. A set and then a filter in it are chosen, and the filter's intensity is set with
 * the seek bar. A long press marks it as a favourite, and the panel is closed. Photo mode is then
 * started again to check that it keeps the same filter object. row() returns the bound item view
 * at an adapter position and fails the test if that row is not laid out.
 */
package com.prisario.cameratab.module.photo;

import static com.prisario.cameratab.CameraScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.module.CameraMode;

import org.junit.Test;
import device.HostApp;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import camera.pro.video.beauty.camera.R;
import filter.CameraFilter;

/** The photo mode's filter panel, from the filter button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FilterPanelTest {

    private static View row(CameraActivity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    @Test
    public void pickAFilterSetItsIntensityAndKeepItAsFavourite() {
        CameraActivity activity = CameraScreen.launch();
        activity.findViewById(R.id.top_bar_filter).performClick();
        settle(300);
        // The module's ui field is read directly to query panel state and the current filter.
        PhotoUI ui = ((PhotoModule) activity.getCurrentModule()).ui;
        assertTrue(ui.isFilterRecyclerViewVisible());
        // Picks the set at position 2, then the filter at position 1 of the list it fills.
        row(activity, R.id.filter_set_recyclerview, 2).performClick();
        settle(300);
        row(activity, R.id.filter_recyclerview, 1).performClick();
        CameraFilter chosen = ui.getCurrentFilter();
        // The camera view looks the filter up by its class, so a filter of that type must be
        // applied to the preview.
        assertNotNull(ui.getCameraView().getFilter(chosen.getClass()));
        ((SeekBar) activity.findViewById(R.id.filter_seek_bar)).setProgress(30);
        // The seek bar's progress is stored on the filter unchanged: 30 in, 30 out.
        assertEquals(30, chosen.getIntensity());
        row(activity, R.id.filter_recyclerview, 1).performLongClick();
        assertTrue(activity.getCameraFilterFactory().isFavorite(chosen.getName()));
        activity.findViewById(R.id.top_bar_filter).performClick();
        settle(300);
        assertFalse(ui.isFilterRecyclerViewVisible());
        activity.startModule(CameraMode.PHOTO);
        // assertSame requires the very same instance after the mode restarts, not an equal copy.
        assertSame(chosen, ((PhotoModule) activity.getCurrentModule()).ui.getCurrentFilter());
    }
}
