/*
 * Builds a BaseFilterManager whose selected filter is controlled by a one-element array, then
 * gathers the ten catalogue lists into one list. It asserts that each filter adds a new name and a
 * new thumbnail to two sets, and that there are 146 filters in all. It then checks that
 * getCurrentFilter falls back to getDefaultFilter while nothing is chosen, and returns the chosen
 * filter once one is set.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import filter.CameraFilter;

/**
 * FilterManager tells filters apart by thumbnail (createFilter, names) and by name (saved choice,
 * favourites), so no two filters of the catalogue may share either.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFilterManagerTest {

    @Test
    public void catalogueFiltersHaveTheirOwnNameAndThumbnail() {
        // Changing this element changes what the overridden getSelectedFilter returns, with no
        // need to rebuild the manager.
        CameraFilter[] chosen = {null};
        BaseFilterManager manager = new BaseFilterManager(RuntimeEnvironment.getApplication()) {
            @Override
            public CameraFilter getSelectedFilter() {
                return chosen[0];
            }
        };
        List<CameraFilter> all = new ArrayList<>();
        for (List<CameraFilter> set : List.of(manager.getDailyFilters(), manager.getPeopleFilters(), manager.getColorfulFilters(),
                manager.getNaturalFilters(), manager.getLookupFilters(), manager.getMovieFilters(), manager.getArtFilters(),
                manager.getSkyFilters(), manager.getBwFilters(), manager.getDownloadFilters())) {
            all.addAll(set);
        }
        Set<String> names = new HashSet<>();
        Set<Integer> thumbs = new HashSet<>();
        for (CameraFilter filter : all) {
            // Set.add returns false for a duplicate; because of the short-circuit, the thumbnail
            // is checked only when the name is new, and the failure message names the filter.
            assertTrue(filter.getName(), names.add(filter.getName()) && thumbs.add(filter.getThumb()));
        }
        // The ten lists together must hold 146 filters, so a filter added to or dropped from any
        // list fails here.
        assertEquals(146, all.size());

        // the camera modes take the default filter until the panel has saved a choice
        assertSame(manager.getDefaultFilter(), manager.getCurrentFilter());
        // Choosing any catalogue filter must make it the current filter, in place of the default.
        chosen[0] = all.get(7);
        assertSame(all.get(7), manager.getCurrentFilter());
    }
}
