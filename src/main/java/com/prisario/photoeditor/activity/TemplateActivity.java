package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.photoeditor.view.collage.template.Template;

/**
 * The template screen: the photos fill the cells of a layout chosen in the shop, as many photos as
 * it has cells.
 */
public class TemplateActivity extends BaseCollageActivity {
    /** The layout of the screen being opened; a template does not travel in an intent. */
    private static Template sTemplate;

    private Template mTemplate;

    public static void openActivity(Activity activity, Template template) {
        sTemplate = template;
        activity.startActivity(new Intent(activity, TemplateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mTemplate = sTemplate;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Template getTemplate(int count) {
        return mTemplate;
    }

    @Override
    protected int getMaxCount() {
        return mTemplate == null ? 0 : mTemplate.getAmount();
    }
}
