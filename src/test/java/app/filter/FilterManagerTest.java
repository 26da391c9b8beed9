/*
 * Builds FilterManager against the test application and checks its 13 sets. Every listed filter is
 * found again by its stored key, reports its own set or set 2, and can be recreated as a fresh
 * instance. Favourites written by one manager are read by the next, newest first, as set 1.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import filter.CameraFilter;

/**
 * The filter catalogue as the camera's filter panel uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachSetListsFiltersThatItsNamesAndThumbnailsLeadBackTo() {
        FilterManager manager = new FilterManager(context);
        assertEquals(13, manager.getFilterSets().size());
        // Indexed by set number; sets 0 and 1 are not counted here.
        int[] sizes = {0, 0, 68, 12, 18, 18, 23, 14, 18, 17, 14, 9, 10};
        for (int set = 2; set <= 12; set++) {
            List<CameraFilter> filters = manager.getFiltersByCategory(set);
            assertEquals(sizes[set], filters.size());
            for (CameraFilter filter : filters) {
                // a stored name finds this very filter, and its set is this one (popular wins)
                assertSame(filter, manager.findFilterByKey("1700000000000&" + filter.getName()));
                int category = manager.getFilterCategory(filter);
                assertTrue(filter.getName(), category == set || category == 2);
                // createFilter gives a new instance of the same filter
                CameraFilter copy = FilterManager.createFilter(filter, context);
                assertNotSame(filter, copy);
                assertEquals(filter.getClass(), copy.getClass());
                assertEquals(filter.getName(), copy.getName());
                assertEquals(filter.getThumb(), copy.getThumb());
            }
        }
        // An unknown name falls back to the default filter, which reports set 0.
        assertSame(manager.getDefaultFilter(), manager.findFilterByKey("1700000000000&Gone"));
        assertEquals(0, manager.getFilterCategory(manager.getDefaultFilter()));
    }

    @Test
    public void favouritesOutliveTheManagerNewestFirst() throws InterruptedException {
        FilterManager manager = new FilterManager(context);
        // The two filters are marked with a pause between, so their times differ and the newer one
        // must come first.
        String older = manager.getFiltersByCategory(5).get(3).getName();
        String newer = manager.getFiltersByCategory(6).get(1).getName();
        manager.setFavorite(older, true);
        Thread.sleep(5);
        manager.setFavorite(newer, true);

        FilterManager next = new FilterManager(context);
        // A fresh manager sees both marks, so they outlive the instance that set them.
        assertEquals(Arrays.asList(next.findFilterByKey(newer), next.findFilterByKey(older)), next.getFiltersByCategory(1));
        next.setFavorite(older, false);
        // Unmarking through one manager is likewise seen by the next, and the other favourite
        // stays.
        assertFalse(new FilterManager(context).isFavorite(older));
        assertTrue(new FilterManager(context).isFavorite(newer));
    }
}
