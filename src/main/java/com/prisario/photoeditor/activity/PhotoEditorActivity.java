/*
 * Decodes the picture named by the intent's EditorParams off the UI thread and keeps it as the
 * untouched original. Every adjust or glitch change re-renders from that original through GpuImage
 * into mBitmap, which the image view shows. Stickers and texts live in the sticker view above it
 * and arrive from the sticker panel through EventBus events. Only text changes go into the undo
 * history, which is cleared when the screen opens and when it closes. Saving copies mBitmap, draws
 * the stickers into the copy and hands it to savePicture. Returning from the shop reloads the
 * downloaded sticker groups and may open a chosen group or font.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.ui.sticker.adapter.StickerGroupAdapter;
import com.prisario.photoeditor.utils.AdjustResources;
import com.prisario.photoeditor.utils.BitmapFileUtil;
import com.prisario.photoeditor.utils.StickerTitleUtils;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.camera.capture.ThreadUtil;
import effect.FilterGroup;
import effect.LegofiedFilter;
import effect.PixelizeFilter;
import effect.TileMosaicFilter;
import effect.TrianglesFilter;
import effect.WaveFilter;
import events.LocalStickerEvent;
import events.StickerSelectEvent;
import filter.CameraFilter;
import com.prisario.photoeditor.manager.FontManager;
import imaging.GpuImage;
import operation.OperationManager;

/**
 * The photo editor's screen: shows the image of its EditorParams, edits it with its tools (adjust,
 * glitch, stickers and text placed in the sticker view, undo of text changes) and saves the edited
 * picture, stickers and text drawn in, as a new JPEG into the params' save folder, telling the
 * editor's data provider.
 */
public class PhotoEditorActivity extends BaseActivity implements View.OnClickListener,
        AdjustAdapter.AdjustListener, GlitchAdapter.OnGlitchSelectListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Intent key under which the caller passes the EditorParams that this screen reads in
     * onCreate.
     */
    public static final String EXTRA_PARAMS = "EDITOR_PARAMS";
    /**
     * Intent key for the path of the saved picture.
     */
    public static final String EXTRA_SAVED_PATH = "SAVED_PATH";
    /** Longest side the picture is edited at. */
    private static final int MAX_SIDE = 4096;

    private EditorParams mParams;
    private ImageView mImageView;
    private StickerView mStickerView;
    /** The opened picture, and the picture with the adjust and glitch filters applied. */
    private Bitmap mOriginal, mBitmap;
    private GpuImage mGpuImage;
    private final List<CameraFilter> mAdjustItems = new ArrayList<>();
    /**
     * Index in mAdjustItems of the adjust tool that the seek bar currently edits.
     */
    private int mAdjustIndex;
    private AdjustAdapter mAdjustAdapter;
    private SeekBar mAdjustBar;
    private final List<CameraFilter> mGlitchItems = new ArrayList<>();
    /**
     * The chosen glitch. Entry 0 of mGlitchItems means no effect, and render tests for it by
     * identity.
     */
    private CameraFilter mGlitch;
    /**
     * Panels in the order adjust, glitch, text, sticker; showPanel's index refers to this order.
     */
    private View[] mPanels;
    /** The sticker panel: a tab per group over the groups' list (custom, built-in, downloaded). */
    private StickerGroupAdapter mStickerAdapter;
    private LinearLayoutManager mStickerLayout;
    /**
     * Rows of the sticker list. The first two are null placeholders, and downloaded groups start
     * at index 2.
     */
    private final List<ResourceBean.GroupBean> mStickerGroups = new ArrayList<>();
    /** The text tool's menu for the current text sticker; its changes are recorded for undo. */
    private StickerTextMenuView mTextMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        // May be null; this is only checked after the views and the event subscription are set up.
        mParams = getIntent().getParcelableExtra(EXTRA_PARAMS);
        mImageView = findViewById(R.id.editor_image);
        findViewById(R.id.editor_back).setOnClickListener(this);
        findViewById(R.id.editor_save).setOnClickListener(this);
        findViewById(R.id.editor_undo).setOnClickListener(this);
        findViewById(R.id.editor_tool_adjust).setOnClickListener(this);
        findViewById(R.id.editor_tool_glitch).setOnClickListener(this);
        findViewById(R.id.editor_tool_text).setOnClickListener(this);
        findViewById(R.id.editor_tool_sticker).setOnClickListener(this);
        mStickerView = findViewById(R.id.editor_sticker_view);
        mPanels = new View[]{findViewById(R.id.editor_adjust_panel), findViewById(R.id.editor_glitch_list),
                findViewById(R.id.editor_text_panel), findViewById(R.id.editor_sticker_panel)};
        mGpuImage = new GpuImage(this);
        initAdjust();
        initGlitch();
        initStickers();
        mTextMenu = new StickerTextMenuView(this, mStickerView);
        ((ViewGroup) findViewById(R.id.editor_text_panel)).addView(mTextMenu);
        // When a text sticker becomes the current sticker, the text menu reloads its settings from
        // it.
        mStickerView.setOnCurrentStickerChangedListener(new StickerView.OnCurrentStickerChangedListener() {
            @Override
            public void onCurrentStickerChanged(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    mTextMenu.refreshData();
                }
            }
        });
        // Starts with an empty undo history, so undo can never reach operations from an earlier
        // editor.
        OperationManager.getInstance().clear();
        // Registration comes before the early finish below, so the unregister in onDestroy always
        // has a matching register.
        EventBus.getDefault().register(this);
        if (mParams == null || mParams.getImagePath() == null) {
            finish();
            return;
        }
        final String imagePath = mParams.getImagePath();
        // Decoding a picture up to MAX_SIDE can be slow, so it runs on a worker thread.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFileUtil.decodeSampled(imagePath, MAX_SIDE);
                // Views may only be touched on the UI thread, so the result is handled there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            ToastUtil.show(PhotoEditorActivity.this, R.string.editor_open_failed);
                            finish();
                            return;
                        }
                        mOriginal = bitmap;
                        // The sticker view gets the picture's pixel size before the first render
                        // shows it.
                        mStickerView.setImageSize(bitmap.getWidth(), bitmap.getHeight());
                        render();
                    }
                });
            }
        });
    }

    private void initAdjust() {
        for (String name : AdjustResources.getNames()) {
            // Each adjust tool starts at intensity 0, which render treats as not set, so it is
            // skipped.
            CameraFilter filter = new CameraFilter(name, 0, 0);
            filter.setIntensity(0);
            mAdjustItems.add(filter);
        }
        mAdjustBar = findViewById(R.id.editor_adjust_bar);
        mAdjustBar.setOnSeekBarChangeListener(this);
        // Progress 100 stands for intensity 0 (intensity is progress minus 100). The callback this
        // fires finds item 0 already at 0, so it returns before it uses mAdjustAdapter, which is
        // still unset here.
        mAdjustBar.setProgress(100);
        mAdjustAdapter = new AdjustAdapter(this, this);
        mAdjustAdapter.setAdjustList(mAdjustItems);
        setList(R.id.editor_adjust_list, mAdjustAdapter);
    }

    private void initGlitch() {
        // The first entry stands for no effect.
        mGlitchItems.add(new CameraFilter("None", R.drawable.sc_mosaic_none, 0));
        mGlitchItems.add(new PixelizeFilter(this, 0));
        mGlitchItems.add(new TileMosaicFilter(this, 0));
        mGlitchItems.add(new TrianglesFilter(this, 0));
        mGlitchItems.add(new LegofiedFilter(this, 0));
        mGlitchItems.add(new WaveFilter(this, 0));
        // No glitch is chosen at first.
        mGlitch = mGlitchItems.get(0);
        setList(R.id.editor_glitch_list, new GlitchAdapter(this, mGlitchItems, this));
    }

    private void initStickers() {
        mStickerAdapter = new StickerGroupAdapter(this);
        RecyclerView list = findViewById(R.id.editor_sticker_groups);
        // The vertical layout manager is kept so the tabs can scroll the list to a group.
        mStickerLayout = new LinearLayoutManager(this);
        list.setLayoutManager(mStickerLayout);
        list.setAdapter(mStickerAdapter);
        loadStickerGroups();
    }

    /**
     * Rows 0 and 1 are the custom and the built-in group, which build their content themselves;
     * then the downloaded groups. One tab per row scrolls the list to it.
     */
    private void loadStickerGroups() {
        mStickerGroups.clear();
        mStickerGroups.add(null);
        mStickerGroups.add(null);
        mStickerGroups.addAll(downloadedStickerGroups());
        mStickerAdapter.setGroups(mStickerGroups);
        LinearLayout tabs = findViewById(R.id.editor_sticker_tabs);
        // Old tabs are removed so a reload, such as after the shop, does not add the tabs twice.
        tabs.removeAllViews();
        for (int i = 0; i < mStickerGroups.size(); i++) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(DensityUtil.dp2px(this, 12), 0, DensityUtil.dp2px(this, 12), 0);
            tab.setTextColor(Color.WHITE);
            // Rows 0 and 1 take fixed titles, so getGroup_name is never called on their null
            // placeholders.
            tab.setText(i == 0 ? getString(R.string.sticker_group_custom) : i == 1 ? getString(R.string.sticker_group_default)
                    : StickerTitleUtils.getTitle(this, mStickerGroups.get(i).getGroup_name()));
            // The row index is frozen for the click listener.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStickerLayout.scrollToPositionWithOffset(position, 0);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** The sticker groups of the shop's catalogue (the copy of its last fetch) that are on disk. */
    private List<ResourceBean.GroupBean> downloadedStickerGroups() {
        List<ResourceBean.GroupBean> groups = new ArrayList<>();
        try {
            // A group counts as downloaded only when DownloadHelper reports state 3 for its name,
            // its folder under Sticker and the full URLs of all its items.
            for (ResourceBean.GroupBean group : ShopActivity.readCatalogue().getGroups(2)) {
                List<String> urls = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean data : group.getDataList()) {
                    urls.add(DownloadConfig.baseUrl + data.getUrl());
                }
                if (DownloadHelper.getState(group.getGroup_name(), DownloadHelper.baseDir + "/Sticker/" + group.getGroup_name(), urls) == 3) {
                    groups.add(group);
                }
            }
        } catch (IOException | JSONException e) {
            // no catalogue fetched yet: no downloaded groups
        }
        return groups;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The custom group's photo selection: the chosen photos are custom stickers by now.
        if (requestCode == 81 && resultCode == RESULT_OK) {
            // Only row 0 is rebound, so that it shows the new custom stickers.
            mStickerAdapter.notifyItemChanged(0);
        } else if (requestCode == 35) {
            // Back from the shop, which may have downloaded sticker groups; a group chosen there is used.
            loadStickerGroups();
            // The groups are reloaded even when the shop returns nothing, because downloads may
            // have finished there.
            if (resultCode != RESULT_OK || data == null) return;
            String group = data.getStringExtra(ShopActivity.EXTRA_GROUP);
            int type = data.getIntExtra(ShopActivity.EXTRA_TYPE, -1);
            // Type 3 hands the font named by group to the text menu. Types 1 and 2 open the
            // sticker panel at the row of that group.
            if (type == 3) {
                mTextMenu.useFont(FontManager.getInstance().getFontEntity(group));
            } else if (type == 1 || type == 2) {
                showPanel(3);
                // The search starts at 2 to skip the null placeholders. If no name matches, the
                // list does not move; if several match, the last one wins.
                for (int i = 2; i < mStickerGroups.size(); i++) {
                    if (mStickerGroups.get(i).getGroup_name().equals(group)) {
                        mStickerLayout.scrollToPositionWithOffset(i, 0);
                    }
                }
            }
        }
    }

    private void setList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        // The adjust and glitch lists scroll horizontally.
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /** Shows the opened picture through the adjust tools that are set and the chosen glitch. */
    private void render() {
        if (mOriginal == null) return;
        // Only tools with a nonzero intensity are applied. For example, one tool at 30 plus
        // Pixelize gives a FilterGroup of two filters; a single filter is set directly; with none,
        // no GPU pass runs and mBitmap is the original itself.
        List<CameraFilter> filters = new ArrayList<>();
        for (CameraFilter filter : mAdjustItems) {
            if (filter.getIntensity() != 0) filters.add(filter);
        }
        if (mGlitch != mGlitchItems.get(0)) filters.add(mGlitch);
        if (filters.isEmpty()) {
            mBitmap = mOriginal;
        } else {
            // Each render starts from mOriginal, so effects never build up on top of an earlier
            // result.
            mGpuImage.setImage(mOriginal);
            mGpuImage.setFilter(filters.size() == 1 ? filters.get(0) : new FilterGroup(filters));
            mBitmap = mGpuImage.getFilteredBitmap(false);
        }
        mImageView.setImageBitmap(mBitmap);
    }

    @Override
    public void onAdjustSelected(int pos, CameraFilter filter) {
        mAdjustIndex = pos;
        // The intensity is shown as progress, for example -40 as 60. The callback this triggers
        // sees the same intensity and does not re-render.
        mAdjustBar.setProgress(filter.getIntensity() + 100);
    }

    @Override
    public int getSelectedIndex() {
        return mAdjustIndex;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CameraFilter filter = mAdjustItems.get(mAdjustIndex);
        // Progress 130 sets intensity 30. The check skips rendering when the value has not
        // changed, as when a tool is selected.
        if (filter.getIntensity() != progress - 100) {
            filter.setIntensity(progress - 100);
            // The "check" payload asks the adapter for a partial rebind of the edited tool's row.
            mAdjustAdapter.notifyItemChanged(mAdjustIndex, "check");
            render();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onItemSelected(int position, CameraFilter item) {
        // Choosing entry 0 brings render back to no glitch.
        mGlitch = item;
        render();
    }

    @Override
    public CameraFilter getSelectedItem() {
        return mGlitch;
    }

    @Subscribe
    public void onStickerSelected(StickerSelectEvent event) {
        // Stickers from the sticker panel and from local files both go through addSticker.
        addSticker(event.getPath());
    }

    @Subscribe
    public void onLocalStickerSelected(LocalStickerEvent event) {
        addSticker(event.getPath());
    }

    /** Places the sticker picture at path (a file, or one of the app's drawables by its address) on the photo. */
    private void addSticker(String path) {
        // A picture that cannot be decoded is ignored, so no sticker is added.
        Bitmap bitmap = BitmapSticker.decode(this, path);
        if (bitmap != null) {
            mStickerView.addSticker(new BitmapSticker(bitmap));
        }
    }

    /** Adds a new text to the photo unless a text is the current sticker, and shows the text panel. */
    private void showText() {
        // A current text sticker is edited rather than duplicated; a new one gets the default text
        // and the first font.
        if (mStickerView.getCurrentTextSticker() == null) {
            mStickerView.addSticker(new TextSticker(getString(R.string.editor_text_default), FontManager.getInstance().getFontEntities().get(0)));
        }
        showPanel(2);
    }

    private void showPanel(int index) {
        for (int i = 0; i < mPanels.length; i++) {
            // Exactly one panel is visible at a time; an out-of-range index hides them all.
            mPanels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clearing the undo history drops operations that point at this screen's stickers.
        OperationManager.getInstance().clear();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_back) {
            finish();
        } else if (id == R.id.editor_undo) {
            // The sticker view is redrawn only when undo actually reverted something.
            if (OperationManager.getInstance().undo()) {
                mStickerView.invalidate();
            }
        } else if (id == R.id.editor_tool_adjust) {
            showPanel(0);
        } else if (id == R.id.editor_tool_glitch) {
            showPanel(1);
        } else if (id == R.id.editor_tool_text) {
            showText();
        } else if (id == R.id.editor_tool_sticker) {
            showPanel(3);
        } else if (id == R.id.editor_save && mBitmap != null && !mSaving) {
            // Drawing happens on a mutable copy, because mBitmap may be the original itself and
            // must stay free of stickers.
            final Bitmap bitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Stickers and texts are drawn into the copy, so the saved picture contains them.
            mStickerView.drawStickers(new Canvas(bitmap), bitmap);
            savePicture(bitmap, mParams.getSavePath());
        }
    }
}
