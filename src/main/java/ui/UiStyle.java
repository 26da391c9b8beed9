/*
 * A single shared holder for the tablet flag and four colour ints, written at start. Each setter
 * returns the same instance so the calls can be chained; until set, the flag is false and each
 * colour is 0.
 */
package ui;

/**
 * The device kind and the current style's main colours, set at start for the shared views.
 */
public class UiStyle {
    private static final UiStyle INSTANCE = new UiStyle();
    private boolean tablet;
    private int primaryColor;
    private int accentColor;
    private int textColor;
    private int backgroundColor;

    private UiStyle() {
    }

    public static UiStyle getInstance() {
        return INSTANCE;
    }

    /**
     * For example, getInstance().setTablet(true).setPrimaryColor(c) updates two fields in one
     * expression.
     */
    public UiStyle setTablet(boolean tablet) {
        this.tablet = tablet;
        return this;
    }

    public UiStyle setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }

    public UiStyle setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        return this;
    }

    public UiStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public UiStyle setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
