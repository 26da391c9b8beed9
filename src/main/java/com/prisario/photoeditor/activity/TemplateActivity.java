/*
 * Runs the template collage screen on top of BaseCollageActivity's flow. start opens the shop on
 * the layouts page alone while no layout is chosen. The result handler ends the screen when the
 * shop comes back without one. Once a layout is held, it supplies the template for any photo count
 * and the photo limit of its cells.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;

import com.prisario.photoeditor.view.collage.template.Template;

/**
 * The template screen: a layout is chosen in the shop first, then as many photos as it has cells
 * fill them.
 */
public class TemplateActivity extends BaseCollageActivity {

    @Override
    protected void start() {
        if (mLayout == null) {
            // Entrance 5 is not the photo editor's 0, so the shop keeps its layouts page.
            ShopActivity.openActivity(this, getEntrance(), ShopActivity.LAYOUTS, true, REQUEST_SHOP);
        } else {
            super.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the shop without a layout leaves the screen.
        if (requestCode == REQUEST_SHOP && mLayout == null) {
            finish();
        }
    }

    @Override
    protected Template getTemplate(int count) {
        // The count is not used: the chosen layout is the template whatever number of photos there
        // is.
        return mLayout;
    }

    @Override
    protected int getEntrance() {
        return 5;
    }

    @Override
    protected int getMaxCount() {
        // No photos may be chosen before a layout is held; afterwards exactly its number of cells.
        return mLayout == null ? 0 : mLayout.getAmount();
    }
}
