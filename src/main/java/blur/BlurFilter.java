/*
 * Holds the centre and radius of a circular blur as plain fields. The constructor registers the
 * filter with CameraFilter under the name "Blur" with two zero arguments, then stores the values
 * through the same setters that callers use later.
 */
package blur;

import filter.CameraFilter;

/**
 * Keeps a circle sharp and blurs the rest. The centre is given as fractions of the width and
 * height, the radius as a fraction of the shorter side.
 */
public class BlurFilter extends CameraFilter {
    private float centerX, centerY, radius;

    public BlurFilter(float centerX, float centerY, float radius) {
        super("Blur", 0, 0);
        setBlurCenter(centerX, centerY);
        setBlurRadius(radius);
    }

    public void setBlurCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setBlurRadius(float radius) {
        this.radius = radius;
    }
}
