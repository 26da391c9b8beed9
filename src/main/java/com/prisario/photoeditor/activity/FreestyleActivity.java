/*
 * Lays photos out freely by giving them no template, and uses its own entrance value and shop
 * page.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.view.collage.template.Template;

/**
 * The freestyle screen: the photos lie freely on the canvas, each moved by dragging it.
 */
public class FreestyleActivity extends BaseCollageActivity {

    @Override
    protected Template getTemplate(int count) {
        // Without a template the photos get no cells and lie freely on the canvas.
        return null;
    }

    @Override
    protected int getEntrance() {
        // Differs from the collage screen's entrance value of 1.
        return 2;
    }

    /** Layouts do not apply here: the shop opens on the backgrounds. */
    @Override
    protected int getShopPage() {
        return 0;
    }
}
