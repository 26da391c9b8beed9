/*
 * Serves as the base of every filter. A subclass passes its display name, its own thumbnail and
 * the caller's thumbnail, and the object then holds only intensity as changeable state. The
 * indexOf helpers let subclasses with parameters turn a constructor argument into an index into
 * their parallel name and thumbnail arrays.
 */
package filter;

/**
 * One filter as the filter panel, the camera view and the saved picture carry it: its name (the
 * key under which the favourites and the manager find it), its thumbnail and its intensity.
 * Drawing is not done here (see GpuImage); a filter holds what it is set to.
 */
public class CameraFilter {
    private final String name;
    private final int thumb;
    /**
     * Starts at 100; setIntensity stores any int as given, with no range check.
     */
    private int intensity = 100;

    /**
     * thumb is the thumbnail to show, 0 for the filter's own thumbnail ownThumb.
     */
    public CameraFilter(String name, int ownThumb, int thumb) {
        this.name = name;
        this.thumb = thumb != 0 ? thumb : ownThumb;
    }

    public String getName() {
        return name;
    }

    public int getThumb() {
        return thumb;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    /**
     * Position of value in values, for the filters that tell their looks apart by a parameter.
     */
    protected static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        // A value not in the array stops construction instead of picking a wrong name.
        throw new IllegalArgumentException("no such filter parameter: " + value);
    }

    protected static int indexOf(float[] values, float value) {
        for (int i = 0; i < values.length; i++) {
            // Uses exact float equality, so the caller must pass the same literal the array holds.
            if (values[i] == value) {
                return i;
            }
        }
        throw new IllegalArgumentException("no such filter parameter: " + value);
    }
}
