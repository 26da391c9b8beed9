/*
 * Value class for a collage layout, plus a generator of the built-in layouts. getTemplates builds
 * fresh Template objects on every call using grid(), which splits the unit square into rows and
 * columns. getDefault picks the first layout for a photo count.
 */
package com.prisario.photoeditor.view.collage.template;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of photos: one cell per photo, each given as a part (0..1) of the canvas; its thumb and
 * optional shape picture are paths under the editor's base folder.
 */
public class Template {
    /** The most photos a layout holds. */
    public static final int MAX_AMOUNT = 9;

    private final String thumbPath;
    private final String shapePath;
    private final RectF[] cells;

    public Template(String thumbPath, String shapePath, RectF[] cells) {
        this.thumbPath = thumbPath;
        this.shapePath = shapePath;
        this.cells = cells;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getShapePath() {
        return shapePath;
    }

    /** The number of photos the layout holds. */
    public int getAmount() {
        return cells.length;
    }

    public RectF[] getCells() {
        return cells;
    }

    /**
     * The built-in layouts, by amount ascending: for each amount a grid, a row of columns (where it
     * is not the grid) and a column of rows (one layout for a single photo).
     */
    public static List<Template> getTemplates() {
        List<Template> templates = new ArrayList<>();
        for (int amount = 1; amount <= MAX_AMOUNT; amount++) {
            // columns is the square-root grid width: 2 for 2 to 4 photos, 3 for 5 to 9.
            int columns = (int) Math.ceil(Math.sqrt(amount));
            templates.add(create(amount, 0, grid(amount, columns)));
            // A one-row layout is added only when it differs from the grid; for 2 photos the grid
            // already is one row.
            if (columns < amount) {
                templates.add(create(amount, 1, grid(amount, amount)));
            }
            if (amount > 1) {
                templates.add(create(amount, 2, grid(amount, 1)));
            }
        }
        return templates;
    }

    /** The first built-in layout for amount photos (amount clamped to 1..MAX_AMOUNT). */
    public static Template getDefault(int amount) {
        amount = Math.max(1, Math.min(MAX_AMOUNT, amount));
        for (Template template : getTemplates()) {
            if (template.getAmount() == amount) return template;
        }
        return null;
    }

    private static Template create(int amount, int index, RectF[] cells) {
        // The thumb path is built from count and index; for example, the one-row layout for 3
        // photos is template/3_1.png. There is no shape picture.
        return new Template("template/" + amount + "_" + index + ".png", null, cells);
    }

    /** amount cells in rows of the given number of columns; the last row's cells share its width. */
    private static RectF[] grid(int amount, int columns) {
        // Ceiling division: 5 cells in 3 columns give 2 rows.
        int rows = (amount + columns - 1) / columns;
        RectF[] cells = new RectF[amount];
        for (int i = 0; i < amount; i++) {
            int row = i / columns;
            // Only the last row may be short, and its cells widen to fill it. For example, 5 cells
            // in 3 columns give a top row of thirds and a bottom row of halves.
            int inRow = row == rows - 1 ? amount - row * columns : columns;
            int column = i % columns;
            cells[i] = new RectF((float) column / inRow, (float) row / rows,
                    (float) (column + 1) / inRow, (float) (row + 1) / rows);
        }
        return cells;
    }
}
