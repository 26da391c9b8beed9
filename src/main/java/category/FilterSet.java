/*
 * Immutable value holder for one filter set, with all fields set once in the constructor. Name,
 * thumb and color are plain ints, and namePrefix is the only text field.
 */
package category;

/**
 * One entry of the filter panel's set list: its name, the prefix for labels of filters without a
 * name of their own, its thumbnail and its colour.
 */
public class FilterSet {
    private final int name;
    private final String namePrefix;
    private final int thumb;
    private final int color;

    public FilterSet(int name, String namePrefix, int thumb, int color) {
        this.name = name;
        this.namePrefix = namePrefix;
        this.thumb = thumb;
        this.color = color;
    }

    public int getName() {
        return name;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public int getThumb() {
        return thumb;
    }

    public int getColor() {
        return color;
    }
}
