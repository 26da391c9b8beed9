/*
 * Runs the resource shop. onCreate builds one tab per page, skipping the layouts tab when the
 * entrance is the photo editor. It then fetches the catalogue, or goes straight to the end handler
 * when offline. onDownloadEnd reads the cached catalogue into resource and shows the current page
 * as a DecorateFragment. The page fragments call back through getGroups, getTemplates, useResource
 * and useLayout, which put the choice in the result and end the screen.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.view.collage.template.Template;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import downloader.DownloadListener;

import org.json.JSONException;

/**
 * The resource shop: one page per resource type (backgrounds, stickers, fonts) from the catalogue
 * on the download server, and for the collage screens the layouts. A group chosen to be used goes
 * back to the screen that opened the shop as the result: {@link #EXTRA_TYPE} and {@link #EXTRA_GROUP},
 * the group's name; a layout as type {@link #LAYOUTS} and {@link #EXTRA_LAYOUT}, its index in
 * {@link Template#getTemplates()}.
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_GROUP = "group";
    public static final String EXTRA_LAYOUT = "layout";
    /** The page of the layouts. */
    public static final int LAYOUTS = 4;
    private static final String EXTRA_ENTRANCE = "entrance";
    private static final String EXTRA_SINGLE = "single";
    /** The catalogue, beside the resources on the download server. */
    public static final String CATALOGUE = "resource.json";
    /**
     * Page types, index for index with TITLES: layouts, then 0 backgrounds, 2 stickers and 3
     * fonts; each tab carries its type as its tag.
     */
    private static final int[] TYPES = {LAYOUTS, 0, 2, 3};
    private static final int[] TITLES = {R.string.shop_layouts, R.string.shop_backgrounds, R.string.shop_stickers, R.string.shop_fonts};

    private ResourceBean resource;
    /**
     * The same list useLayout searches, so a layout's index in the result matches its place in
     * Template.getTemplates().
     */
    private final List<Template> templates = Template.getTemplates();
    private LinearLayout tabs;
    /**
     * The page shown now; it starts as the intent's type and is kept by showPage.
     */
    private int type;

    /**
     * @param entrance the screen that opens the shop (0 the photo editor)
     * @param type     the page shown first
     * @param single   true shows that page alone, without the other pages' tabs
     */
    public static void openActivity(Activity activity, int entrance, int type, boolean single, int requestCode) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra(EXTRA_ENTRANCE, entrance);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SINGLE, single);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        findViewById(R.id.shop_back).setOnClickListener(this);
        tabs = findViewById(R.id.shop_tabs);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        tabs.setVisibility(getIntent().getBooleanExtra(EXTRA_SINGLE, false) ? View.GONE : View.VISIBLE);
        // The editor (entrance 0) works on one photo: layouts are for the collage screens.
        for (int i = getIntent().getIntExtra(EXTRA_ENTRANCE, 0) == 0 ? 1 : 0; i < TYPES.length; i++) {
            // Each tab takes an equal share of the row through weight 1 and zero width.
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(TYPES[i]);
            tab.setOnClickListener(this);
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The catalogue is fetched anew each time; the copy of the last fetch serves when offline.
        if (NetworkUtil.isAvailable(this)) {
            DownloadHelper.startDownload(DownloadConfig.baseUrl + CATALOGUE, this);
        } else {
            ToastUtil.show(this, R.string.noNetwork);
            // Offline, the end handler is called directly with state 2, so the copy from the last
            // fetch is read at once.
            onDownloadEnd(DownloadConfig.baseUrl + CATALOGUE, 2);
        }
    }

    @Override
    public void onDownloadStart(String key) {
    }

    @Override
    public void onDownloadProgress(String key, long finished, long total) {
    }

    @Override
    public void onDownloadEnd(String key, int state) {
        // A download may end after the screen is gone, and then nothing is shown.
        if (isFinishing() || isDestroyed()) return;
        try {
            resource = readCatalogue();
        } catch (Exception e) {
            // A failed read warns of the failure unless this is the offline path and the device is
            // still offline, where the no-network toast already told the user.
            if (state != 2 || NetworkUtil.isAvailable(this)) {
                DownloadHelper.showDownloadFailed(this);
            }
        }
        // The page is shown even when the read failed; its groups are then empty.
        showPage(type);
    }

    /** The catalogue as last fetched, from the download cache. */
    public static ResourceBean readCatalogue() throws IOException, JSONException {
        // The cached file is named by the cache directory followed by the String hash of the
        // catalogue's full URL.
        File file = new File(DownloadConfig.cacheDir + (DownloadConfig.baseUrl + CATALOGUE).hashCode());
        return new ResourceBean(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The groups of a page; none before the catalogue is read. */
    public List<ResourceBean.GroupBean> getGroups(int type) {
        return resource == null ? Collections.<ResourceBean.GroupBean>emptyList() : resource.getGroups(type);
    }

    public List<Template> getTemplates() {
        return templates;
    }

    private void showPage(int type) {
        this.type = type;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The tag is an Integer and type is boxed for equals, so the tab of the current page
            // is matched by value and drawn in a different colour from the white of the others.
            View tab = tabs.getChildAt(i);
            ((TextView) tab).setTextColor(tab.getTag().equals(type) ? 0xFF008DFE : Color.WHITE);
        }
        // Each call replaces the whole page. Allowing state loss keeps a download callback that
        // arrives after the state is saved from throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.shop_container, DecorateFragment.newInstance(type))
                .commitAllowingStateLoss();
    }

    /** Hands the group chosen on a page back to the screen that opened the shop. */
    public void useResource(int type, String group) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TYPE, type).putExtra(EXTRA_GROUP, group));
        finish();
    }

    /** Hands the chosen layout to the collage screen that opened the shop. */
    public void useLayout(Template template) {
        // The index is -1 for a template that is not in templates.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TYPE, LAYOUTS).putExtra(EXTRA_LAYOUT, templates.indexOf(template)));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shop_back) {
            finish();
        } else {
            // Every view other than back that uses this listener is a tab, whose tag holds its
            // page type.
            showPage((Integer) v.getTag());
        }
    }
}
