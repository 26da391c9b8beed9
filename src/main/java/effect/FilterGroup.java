/*
 * Wraps an ordered list of filters as one CameraFilter named Group, which has no thumbnail ids.
 */
package effect;

import filter.CameraFilter;

import java.util.List;

/**
 * Several filters applied one after the other, in list order.
 */
public class FilterGroup extends CameraFilter {
    private final List<CameraFilter> filters;

    public FilterGroup(List<CameraFilter> filters) {
        super("Group", 0, 0);
        // The caller's list is kept by reference, not copied, so later changes to it change the
        // group too.
        this.filters = filters;
    }

    public List<CameraFilter> getFilters() {
        return filters;
    }
}
