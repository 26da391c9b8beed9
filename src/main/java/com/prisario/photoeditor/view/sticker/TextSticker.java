/*
 * Draws a text sticker on a Canvas and keeps its box sized to the text. The fields hold the look;
 * apply() measures the text in the current font and stores width, height and baseline, which
 * getWidth, getHeight and drawContent then read. The chained setters only store a value: colour
 * changes show at the next draw, but setText and setFont need a following apply() for the box to
 * fit. setTextConfig and setLook call apply themselves. textPaint is shared by the stroke and fill
 * passes, so drawContent resets its style, colour and shadow on every draw.
 */
package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;

import com.prisario.photoeditor.manager.FontManager;

/**
 * A line of text on the photo, in its font, with a text colour and outline, background and shadow
 * colours (0 for none). Changes take effect with {@link #apply()}.
 */
public class TextSticker extends Sticker {
    /**
     * Text size in pixels; the stroke width (6.4), shadow radius (4) and shadow offset (3.2) are
     * derived from it.
     */
    private static final float TEXT_SIZE = 64f;
    /**
     * Pixels between the text and each edge of the box, also used as the background's corner
     * radius.
     */
    private static final int PADDING = 16;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private FontEntity fontEntity;
    private TextConfig textConfig;
    /**
     * White text by default; the other colours start at 0, which drawContent treats as none.
     */
    private int textColor = Color.WHITE;
    private int strokeColor;
    private int bgColor;
    private int shadowColor;
    /**
     * Both are 0 until the first apply(), which is how apply tells that no box has been placed
     * yet.
     */
    private int width, height;
    private float baseline;

    /**
     * text must be non-null, since apply measures it right away.
     */
    public TextSticker(String text, FontEntity fontEntity) {
        this.text = text;
        this.fontEntity = fontEntity;
        textPaint.setTextSize(TEXT_SIZE);
        apply();
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public TextSticker setFont(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        return this;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    /** Takes the preset's colours, and its font when it names one. */
    public void setTextConfig(TextConfig textConfig) {
        // textConfig must be non-null. The shadow colour is not part of the preset and keeps its
        // current value.
        this.textConfig = textConfig;
        textColor = textConfig.getTextColor();
        strokeColor = textConfig.getStrokeColor();
        bgColor = textConfig.getBgColor();
        // When the lookup gives no font, the current font stays.
        FontEntity font = FontManager.getInstance().getFontEntity(textConfig.getFontName());
        if (font != null) {
            fontEntity = font;
        }
        apply();
    }

    public int getTextColor() {
        return textColor;
    }

    public TextSticker setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public TextSticker setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getBgColor() {
        return bgColor;
    }

    public TextSticker setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public TextSticker setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    /** Puts back a look noted earlier (see StickerOperation). */
    public void setLook(TextConfig textConfig, FontEntity fontEntity, int textColor, int strokeColor, int bgColor, int shadowColor) {
        this.textConfig = textConfig;
        this.fontEntity = fontEntity;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.bgColor = bgColor;
        this.shadowColor = shadowColor;
        apply();
    }

    /** Lays the text out again in the current font; the box keeps its centre on the photo. */
    public void apply() {
        // On the first layout (width 0) there is no old centre to keep.
        float[] center = width == 0 ? null : getCenter();
        Typeface typeface = fontEntity == null ? null : FontManager.getInstance().getTypeface(fontEntity);
        // No font, or a font with no typeface, falls back to the default typeface.
        textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Takes the larger of the advance width and the ink bounds, so neither glyph overhang nor
        // trailing spaces are cut off. For example, an advance of 180.2 and bounds of 182 give 182
        // + 32 = 214.
        width = (int) Math.ceil(Math.max(textPaint.measureText(text), bounds.width())) + PADDING * 2;
        // ascent is negative, so this is the full line height; e.g. ascent -60 and descent 15 give
        // 75 + 32 = 107.
        height = (int) Math.ceil(metrics.descent - metrics.ascent) + PADDING * 2;
        // Puts the top of the ascent on the padding line: with ascent -60 the baseline is at 16 +
        // 60 = 76.
        baseline = PADDING - metrics.ascent;
        if (center != null) {
            // The centre is read again after the size change, and the matrix is shifted by the
            // difference. For example, an old centre of (200, 100) and a new one of (240, 100)
            // give a shift of (-40, 0).
            float[] moved = getCenter();
            getMatrix().postTranslate(center[0] - moved[0], center[1] - moved[1]);
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (bgColor != 0) {
            bgPaint.setColor(bgColor);
            canvas.drawRoundRect(0, 0, width, height, PADDING, PADDING, bgPaint);
        }
        if (strokeColor != 0) {
            // The outline is drawn first so the fill pass covers its inner half, leaving about
            // half the stroke width visible around the glyphs.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(TEXT_SIZE / 10);
            textPaint.setColor(strokeColor);
            canvas.drawText(text, PADDING, baseline, textPaint);
        }
        // Resetting the style and colour undoes the stroke pass, since the same paint is reused.
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        if (shadowColor != 0) {
            textPaint.setShadowLayer(TEXT_SIZE / 16, TEXT_SIZE / 20, TEXT_SIZE / 20, shadowColor);
        } else {
            // Clearing is needed because the paint keeps any shadow layer set by an earlier draw.
            textPaint.clearShadowLayer();
        }
        canvas.drawText(text, PADDING, baseline, textPaint);
    }
}
