/*
 * Describes a background gradient by type, orientation and colours. createDrawable turns it into a
 * GradientDrawable, and getGradients builds the four offered entries anew on each call. equals and
 * hashCode compare contents, so two entries built from the same values are equal.
 */
package gradient;

import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A gradient of a background: its kind (GradientDrawable's linear, radial, sweep), direction and
 * colours.
 */
public class GradientEntity {
    private final int gradientType;
    private final GradientDrawable.Orientation orientation;
    private final int[] colors;

    public GradientEntity(int gradientType, GradientDrawable.Orientation orientation, int... colors) {
        this.gradientType = gradientType;
        this.orientation = orientation;
        // The varargs array is stored as passed, not copied. A caller that passes an array and
        // later changes it also changes this gradient's colours and hash.
        this.colors = colors;
    }

    public int getGradientType() {
        return gradientType;
    }

    public GradientDrawable.Orientation getOrientation() {
        return orientation;
    }

    public int[] getColors() {
        return colors;
    }

    /** A drawable of this gradient. */
    public GradientDrawable createDrawable() {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setGradientType(gradientType);
        // Only the radial type gets a radius here; the linear entries never set one.
        if (gradientType == GradientDrawable.RADIAL_GRADIENT) {
            drawable.setGradientRadius(0.75f);
        }
        return drawable;
    }

    /** The gradients offered as backgrounds. */
    public static List<GradientEntity> getGradients() {
        List<GradientEntity> list = new ArrayList<>();
        list.add(new GradientEntity(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.TOP_BOTTOM, 0xFFFF9A9E, 0xFFFAD0C4));
        list.add(new GradientEntity(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.LEFT_RIGHT, 0xFF2196F3, 0xFF9C27B0));
        list.add(new GradientEntity(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.TL_BR, 0xFF43E97B, 0xFF38F9D7));
        // The radial entry still carries TOP_BOTTOM because the constructor needs an orientation,
        // and equals and hashCode take it into account.
        list.add(new GradientEntity(GradientDrawable.RADIAL_GRADIENT, GradientDrawable.Orientation.TOP_BOTTOM, 0xFFFFEB3B, 0xFFFF5722));
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GradientEntity)) return false;
        GradientEntity that = (GradientEntity) o;
        return gradientType == that.gradientType && orientation == that.orientation && Arrays.equals(colors, that.colors);
    }

    @Override
    public int hashCode() {
        // Combines type, orientation and colours with the usual 31 multiplier; a null orientation
        // makes this throw.
        return 31 * (31 * gradientType + orientation.hashCode()) + Arrays.hashCode(colors);
    }
}
