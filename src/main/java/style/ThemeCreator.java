/*
 * Builds a day and a night ThemeStyle that share one primary and accent colour, passing values in
 * ThemeStyle's constructor order (night flag, primary, accent, text, background, status bar,
 * toolbar, title text), and pairs them in the set ThemeManager.init asks for.
 */
package style;

/**
 * Builds the app's day and night styles.
 */
public class ThemeCreator {
    private static final int PRIMARY = 0xFFFFC107;

    public ThemeStyleSet createStyleSet() {
        ThemeStyle day = new ThemeStyle(false, PRIMARY, PRIMARY, 0xDE000000, 0xFFEFEFF4,
                0xFFE0E0E0, 0xFFFFFFFF, 0xDE000000);
        ThemeStyle night = new ThemeStyle(true, PRIMARY, PRIMARY, 0xFFFFFFFF, 0xFF000000,
                0xFF000000, 0xFF202124, 0xFFFFFFFF);
        return new ThemeStyleSet(day, night);
    }
}
