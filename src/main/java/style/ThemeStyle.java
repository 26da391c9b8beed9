/*
 * Holds one style as a night flag and seven packed ARGB colour ints. All are fixed in the
 * constructor and only read afterwards through getters, so ThemeManager switches style by
 * replacing the whole object rather than editing it.
 */
package style;

/**
 * The colours of one app style (day or night) that the screens paint their bars and content with.
 */
public class ThemeStyle {
    private final boolean night;
    private final int primaryColor;
    private final int accentColor;
    private final int textColor;
    private final int backgroundColor;
    private final int statusBarColor;
    private final int toolbarColor;
    private final int titleTextColor;

    /**
     * The seven colours are plain ints in a fixed order, so swapping two arguments still compiles.
     * Callers such as ThemeCreator must keep the order primary, accent, text, background, status
     * bar, toolbar, title text.
     */
    public ThemeStyle(boolean night, int primaryColor, int accentColor, int textColor, int backgroundColor,
                      int statusBarColor, int toolbarColor, int titleTextColor) {
        this.night = night;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.statusBarColor = statusBarColor;
        this.toolbarColor = toolbarColor;
        this.titleTextColor = titleTextColor;
    }

    /**
     * True for the night style: dark bars and content, light text.
     */
    public boolean isNight() {
        return night;
    }

    /**
     * The content area is light exactly when the style is not the night style.
     */
    public boolean isContentLight() {
        // Derived from the night flag rather than stored, so it can never disagree with isNight.
        return !night;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }
}
