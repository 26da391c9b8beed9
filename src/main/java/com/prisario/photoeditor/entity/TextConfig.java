/*
 * An immutable style preset identified by its preview icon alone. equals and hashCode compare only
 * previewIcon, so two presets with the same icon but different colours count as one.
 */
package com.prisario.photoeditor.entity;

/**
 * A text style preset: colours of the text, its outline and its background (0 for none) and the
 * name of its font (null keeps the sticker's font).
 */
public class TextConfig {
    private final String previewIcon;
    private final int textColor;
    private final int strokeColor;
    private final int bgColor;
    private final String fontName;

    public TextConfig(String previewIcon, int textColor, int strokeColor, int bgColor, String fontName) {
        this.previewIcon = previewIcon;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.bgColor = bgColor;
        this.fontName = fontName;
    }

    public String getPreviewIcon() {
        return previewIcon;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getFontName() {
        return fontName;
    }

    @Override
    public boolean equals(Object o) {
        // previewIcon must be non-null, since equals and hashCode dereference it directly.
        return o instanceof TextConfig && previewIcon.equals(((TextConfig) o).previewIcon);
    }

    @Override
    public int hashCode() {
        return previewIcon.hashCode();
    }
}
