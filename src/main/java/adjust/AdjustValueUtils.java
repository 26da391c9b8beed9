/*
 * Reads an adjust tool's value from its filter's intensity and turns a slider progress into its
 * display text, putting a minus sign in front for two-sided tools below zero.
 */
package adjust;

import filter.CameraFilter;

/**
 * Value text of the editor's adjust tools. A tool keeps its value as its filter's intensity: 0
 * leaves the picture as it is, two-sided tools go below 0.
 */
public class AdjustValueUtils {

    /**
     * True while the tool leaves the picture as it is shown, unadjusted.
     */
    public static boolean isShown(CameraFilter filter) {
        return getValue(filter) == 0;
    }

    public static int getValue(CameraFilter filter) {
        return filter.getIntensity();
    }

    public static boolean isNegative(CameraFilter filter) {
        return getValue(filter) < 0;
    }

    /**
     * For example 25 gives "25" and -25 (negative) gives "-25".
     */
    public static CharSequence format(int progress, boolean negative) {
        // Math.abs keeps a progress that is already negative from getting two signs: both 25 and
        // -25 with negative true give "-25".
        return negative ? "-" + Math.abs(progress) : String.valueOf(progress);
    }
}
