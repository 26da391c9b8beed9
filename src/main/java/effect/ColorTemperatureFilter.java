/*
 * Keeps one colour temperature value in a CameraFilter named ColorTemperature, passing 0 for both
 * ids.
 */
package effect;

import filter.CameraFilter;

/**
 * White balance of the pro mode's colour temperature bar (0..100, 50 leaves the colours as they
 * are).
 */
public class ColorTemperatureFilter extends CameraFilter {
    private final int temperature;

    /**
     * FilterFactory creates one only when its colorTemperature argument is not -1.
     */
    public ColorTemperatureFilter(int temperature) {
        super("ColorTemperature", 0, 0);
        this.temperature = temperature;
    }
}
