/*
 * One shared instance holds the style set and the current style. init must run before the getters,
 * which return null until then. setStyle persists only the night flag, which the next init with
 * restore reads back.
 */
package theme;

import com.prisario.gallery.util.GalleryPreference;

import style.ThemeCreator;
import style.ThemeStyle;
import style.ThemeStyleSet;

/**
 * Holds the app's current style. The day/night choice is stored in the gallery preferences, where
 * the settings screen reads it back, so it is kept across starts.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    /**
     * Volatile, so a style set or switched on one thread is seen by screens reading it on another.
     */
    private volatile ThemeStyleSet styleSet;
    private volatile ThemeStyle currentTheme;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the styles; with restore the stored day/night choice is taken, otherwise the day
     * style.
     */
    public void init(ThemeCreator creator, boolean restore) {
        ThemeStyleSet set = creator.createStyleSet();
        styleSet = set;
        // Short-circuit: with restore false the preference is not read at all.
        boolean night = restore && GalleryPreference.getInstance().isNightMode();
        currentTheme = night ? set.getNightStyle() : set.getDayStyle();
    }

    public ThemeStyle getCurrentTheme() {
        return currentTheme;
    }

    public ThemeStyleSet getStyleSet() {
        return styleSet;
    }

    /**
     * Makes the style current and stores whether it is the night style.
     */
    public void setStyle(ThemeStyle style) {
        currentTheme = style;
        // Only the flag is stored, so after a restart the style comes back as the set's night or
        // day member, not as this exact object.
        GalleryPreference.getInstance().setNightMode(style.isNight());
    }
}
