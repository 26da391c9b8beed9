/*
 * An immutable canvas ratio whose display name is derived from its width and height.
 */
package com.prisario.photoeditor.entity;

/**
 * A ratio of the canvas, width to height, with its icon and name.
 */
public class RatioEntity {
    private final int drawableId;
    private final String ratioName;
    private final float width, height;

    public RatioEntity(int drawableId, float width, float height) {
        this.drawableId = drawableId;
        this.width = width;
        this.height = height;
        // The parts are truncated to ints, so 16f and 9f give "16:9", while 1.5f would show as 1.
        this.ratioName = (int) width + ":" + (int) height;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getRatioName() {
        return ratioName;
    }

    /** Width divided by height. */
    public float getRatio() {
        return width / height;
    }
}
