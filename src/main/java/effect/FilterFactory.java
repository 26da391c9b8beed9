/*
 * Gathers the effects that apply to one picture into a single filter. Each optional step reads its
 * switch from the CameraPreferences singleton at call time, so the result follows the settings at
 * the moment of capture. The list order also fixes the order in which a FilterGroup applies the
 * effects.
 */
package effect;

import app.camera.capture.CameraPreferences;
import blur.BlurFilter;
import filter.CameraFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filter that a taken picture gets: the chosen filter, then the blur and the vignette
 * when the settings have them on, then the colour temperature when one was set.
 */
public class FilterFactory {

    /**
     * centerX and centerY are fractions of the preview; flipHorizontal and flipVertical mirror the
     * blur centre into the picture's orientation. colorTemperature -1 means none. Returns null when
     * nothing is to be applied, the filter itself when it is the only one.
     */
    public static CameraFilter createFilter(CameraFilter filter, boolean flipHorizontal, boolean flipVertical,
                                            float centerX, float centerY, float blurRadius, int vignette, int colorTemperature) {
        List<CameraFilter> filters = new ArrayList<>();
        if (filter != null) {
            filters.add(filter);
        }
        if (CameraPreferences.getInstance().isBlurEnable()) {
            // Mirroring maps a fraction f to 1 - f. For example, with flipHorizontal set, centerX
            // 0.3 becomes 0.7.
            filters.add(new BlurFilter(flipHorizontal ? 1 - centerX : centerX, flipVertical ? 1 - centerY : centerY, blurRadius));
        }
        if (CameraPreferences.getInstance().isVignetteEnable()) {
            filters.add(new VignetteFilter(vignette));
        }
        if (colorTemperature != -1) {
            filters.add(new ColorTemperatureFilter(colorTemperature));
        }
        // An empty list means no filter was chosen and every option is off, so callers must handle
        // null.
        if (filters.isEmpty()) {
            return null;
        }
        // A lone filter is returned unwrapped. For example, a null filter with only blur on yields
        // the bare BlurFilter, never a one-item group.
        return filters.size() == 1 ? filters.get(0) : new FilterGroup(filters);
    }
}
