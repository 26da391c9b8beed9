package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.view.collage.template.Template;

/**
 * The collage screen: the photos fill the cells of the built-in layout for their number.
 */
public class CollageActivity extends BaseCollageActivity {

    @Override
    protected Template getTemplate(int count) {
        return count == 0 ? null : Template.getDefault(count);
    }
}
