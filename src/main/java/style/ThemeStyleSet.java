/*
 * Pairs the day and night ThemeStyle that ThemeCreator builds; ThemeManager keeps the set and
 * makes one of its two styles current.
 */
package style;

/**
 * The two styles the user can switch between in the settings.
 */
public class ThemeStyleSet {
    private final ThemeStyle dayStyle;
    private final ThemeStyle nightStyle;

    public ThemeStyleSet(ThemeStyle dayStyle, ThemeStyle nightStyle) {
        this.dayStyle = dayStyle;
        this.nightStyle = nightStyle;
    }

    public ThemeStyle getDayStyle() {
        return dayStyle;
    }

    public ThemeStyle getNightStyle() {
        return nightStyle;
    }
}
