/*
 * Chooses the cell layout for a collage of count photos, preferring the shop's layout over the
 * built-in one.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.view.collage.template.Template;

/**
 * The collage screen: the photos fill the cells of the layout chosen in the shop while it has
 * cells for them all, else of the built-in layout for their number.
 */
public class CollageActivity extends BaseCollageActivity {

    @Override
    protected Template getTemplate(int count) {
        if (mLayout != null && mLayout.getAmount() >= count) return mLayout;
        // With the shop layout too small, for example 2 cells for 3 photos, the built-in layout
        // for 3 is used; no photos gives no layout.
        return count == 0 ? null : Template.getDefault(count);
    }

    @Override
    protected int getEntrance() {
        return 1;
    }
}
