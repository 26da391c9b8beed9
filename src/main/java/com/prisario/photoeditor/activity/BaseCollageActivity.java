/*
 * onCreate wires every list, tab and tool to this activity, registers for sticker events and calls
 * start, which subclasses may override. Chosen photo paths come back through onActivityResult into
 * mPhotos; onPhotosChanged decodes them on a worker thread and hands the bitmaps to the collage
 * view on the main thread, with the layout taken from getTemplate for the number decoded. The
 * background is kept in fields: each choice first clears the others through clearBackground, while
 * the colour stays underneath. save draws the collage and stickers at OUTPUT_WIDTH, with the
 * height that follows from the ratio.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.adapter.BgImageGroupAdapter;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.PhotoAddAdapter;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.adapter.ServerImageAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.manager.FontManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.ui.sticker.adapter.StickerGroupAdapter;
import com.prisario.photoeditor.utils.BitmapFileUtil;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import downloader.DownloadListener;
import app.camera.capture.ThreadUtil;
import events.LocalStickerEvent;
import events.StickerSelectEvent;
import gradient.GradientEntity;
import storage.StorageDirs;

/**
 * The screen shared by the collage, freestyle and template screens: photos chosen through the
 * photo selection screen (added and deleted in the photo list), laid out on a canvas of a chosen
 * ratio over a background (colour, gradient, image of a group, matte, or a picture: own or from
 * the download server), with the editor's stickers and text menu over it; the shop (opened with the
 * screen's entrance) hands back layouts and background groups. Save writes the composed picture as
 * a JPEG into the storage folder. The screens differ in their entrance and how the photos are laid
 * out.
 */
public abstract class BaseCollageActivity extends BaseActivity implements View.OnClickListener,
        PhotoAddAdapter.OnPhotoAddActionListener, RatioAdapter.OnRatioSelectListener,
        BgGradientAdapter.BgGradientListener, ServerImageAdapter.ImageSelectionListener {
    /**
     * Request codes that onActivityResult uses to tell results apart; all five must differ.
     */
    private static final int REQUEST_PHOTOS = 1;
    private static final int REQUEST_CUSTOM_IMAGE = 2;
    static final int REQUEST_SHOP = 3;
    /** Photo selection of the custom sticker group, and the shop of the text menu's fonts. */
    private static final int REQUEST_CUSTOM_STICKERS = 81, REQUEST_FONT_SHOP = 35;
    /** Width of the saved picture; its height follows the ratio. */
    static final int OUTPUT_WIDTH = 1080;
    /** Longest side the photos are laid out at. */
    private static final int PHOTO_SIDE = 1080;

    private CollageView mCollageView;
    private StickerView mStickerView;
    /**
     * Tool panels in the order of the tools list in onClick: photos, ratio, background, image,
     * text, stickers; the showPanel calls with 2 and 4 rely on this order.
     */
    private View[] mPanels;
    /**
     * Background tabs in the order of the tabs list in onClick: colour, gradient, image, matte.
     */
    private View[] mBgPanels;
    /**
     * Chosen photos in order, shared with the photo list adapter; mBitmaps holds those that
     * decoded and is replaced only on the main thread.
     */
    private final List<Photo> mPhotos = new ArrayList<>();
    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private PhotoAddAdapter mPhotoAdapter;
    private final List<RatioEntity> mRatios = new ArrayList<>();
    private RatioEntity mRatio;
    private RecyclerView mBgImageList;
    /**
     * Slot 0 is a null placeholder for the app's own backgrounds; catalogue groups follow from 1.
     */
    private final List<GroupBean> mGroups = new ArrayList<>();
    private BgImageGroupAdapter mGroupAdapter;
    private StickerGroupAdapter mStickerAdapter;
    private StickerTextMenuView mTextMenu;
    /** The shown group (row in the group list) and the chosen image in the chosen group. */
    private int mGroupIndex = -1, mImageGroupIndex = -1, mImageIndex = -1;
    /** The background: a colour, and over it one of a gradient, image, matte or picture. */
    private int mColor = Color.WHITE;
    private GradientEntity mGradient;
    /**
     * -1 when no matte is chosen.
     */
    private int mMatteIndex = -1;
    /** The picture chosen in the image list: 0 none, 1 own, 2 from the server. */
    private int mPictureChoice;
    private ServerImage mServerImage;
    /**
     * Survives clearBackground, so the own picture can be chosen again without a new selection.
     */
    private String mCustomImagePath;
    /** The layout chosen in the shop; null before one is chosen. */
    protected Template mLayout;

    /** The layout of count photos; null places them freely. */
    protected abstract Template getTemplate(int count);

    /** The screen's code for the shop (the shop's entrance). */
    protected abstract int getEntrance();

    /** The most photos the screen lays out. */
    protected int getMaxCount() {
        return Template.MAX_AMOUNT;
    }

    /** The shop's page opened by the shop tool. */
    protected int getShopPage() {
        return ShopActivity.LAYOUTS;
    }

    /** What the screen opens first: photo selection. */
    protected void start() {
        // Asks for up to getMaxCount photos; the result arrives under REQUEST_PHOTOS.
        openPhotoSelect(REQUEST_PHOTOS, getMaxCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        mCollageView = findViewById(R.id.collage_view);
        mStickerView = findViewById(R.id.collage_sticker_view);
        // Every back, save, tool and background-tab button is handled in onClick.
        for (int id : new int[]{R.id.collage_back, R.id.collage_save, R.id.collage_tool_photos, R.id.collage_tool_ratio,
                R.id.collage_tool_background, R.id.collage_tool_image, R.id.collage_tool_text, R.id.collage_tool_sticker, R.id.collage_tool_shop, R.id.collage_bg_tab_color,
                R.id.collage_bg_tab_gradient, R.id.collage_bg_tab_image, R.id.collage_bg_tab_matte}) {
            findViewById(id).setOnClickListener(this);
        }
        mPanels = new View[]{findViewById(R.id.collage_photo_list), findViewById(R.id.collage_ratio_list),
                findViewById(R.id.collage_bg_panel), findViewById(R.id.collage_image_list),
                findViewById(R.id.collage_text_panel), findViewById(R.id.collage_sticker_groups)};
        mBgPanels = new View[]{findViewById(R.id.collage_bg_colors), findViewById(R.id.collage_bg_gradients),
                findViewById(R.id.collage_bg_image_panel), findViewById(R.id.collage_bg_mattes)};

        // The adapter is given mPhotos itself, so list changes show once it is notified.
        mPhotoAdapter = new PhotoAddAdapter(this, this);
        mPhotoAdapter.setPhotos(mPhotos);
        RecyclerView photoList = findViewById(R.id.collage_photo_list);
        photoList.setLayoutManager(new GridLayoutManager(this, 5));
        photoList.setAdapter(mPhotoAdapter);

        mRatios.add(new RatioEntity(R.drawable.ratio_icon, 1, 1));
        mRatios.add(new RatioEntity(R.drawable.ratio_icon, 4, 5));
        mRatios.add(new RatioEntity(R.drawable.ratio_icon, 3, 4));
        mRatios.add(new RatioEntity(R.drawable.ratio_icon, 9, 16));
        mRatios.add(new RatioEntity(R.drawable.ratio_icon, 16, 9));
        // The first entry, 1:1, starts selected and sets the output height until another ratio is
        // clicked.
        mRatio = mRatios.get(0);
        setList(R.id.collage_ratio_list, new RatioAdapter(this, mRatios, this));

        setList(R.id.collage_bg_colors, new ColorAdapter(this, getResources().getIntArray(R.array.colorsArray), new ColorAdapter.SelectionListener() {
            @Override
            public int getSelected() {
                return mColor;
            }

            @Override
            public void onSelect(int position, int color) {
                // The colour is kept under any later background; clearing the rest and passing
                // null leaves the colour alone on the canvas.
                mColor = color;
                clearBackground();
                setBackground(null);
                ((ColorAdapter) ((RecyclerView) findViewById(R.id.collage_bg_colors)).getAdapter()).refreshChecked();
            }
        }));
        setList(R.id.collage_bg_gradients, new BgGradientAdapter(this, GradientEntity.getGradients(), this));
        // Fills slot 0 before the catalogue groups are added behind it.
        mGroups.add(null);
        mGroupAdapter = new BgImageGroupAdapter(this, new BgImageGroupAdapter.BgImageGroupListener() {
            @Override
            public void onGroupClick(int position, GroupBean groupBean) {
                showGroup(position, groupBean);
            }

            /** A group not yet on the device: its pictures are downloaded into the group folder. */
            @Override
            public void onGroupReady(GroupBean groupBean) {
                // Each picture URL is the base URL plus the picture's relative path; the download
                // is keyed by the group name, goes into the group's folder and reports to no
                // listener here.
                List<String> urls = new ArrayList<>();
                for (GroupBean.DataListBean data : groupBean.getDataList()) {
                    urls.add(DownloadConfig.baseUrl + data.getUrl());
                }
                DownloadHelper.download(groupBean.getGroup_name(), urls, DownloadConfig.groupDir + groupBean.getGroup_name(), null);
            }

            @Override
            public int getSelectedIndex() {
                return mGroupIndex;
            }
        });
        mGroupAdapter.setGroups(mGroups);
        setList(R.id.collage_bg_groups, mGroupAdapter);
        mBgImageList = findViewById(R.id.collage_bg_images);
        // Its adapter is set per group in showGroup.
        mBgImageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        setList(R.id.collage_bg_mattes, new BgMatteAdapter(this, new BgMatteAdapter.SelectionListener() {
            @Override
            public int getSelected() {
                return mMatteIndex;
            }

            @Override
            public void onSelect(int position, int drawableRes) {
                // clearBackground resets mMatteIndex, so it must run before the new index is
                // stored.
                clearBackground();
                mMatteIndex = position;
                setBackground(ContextCompat.getDrawable(BaseCollageActivity.this, drawableRes));
            }
        }));
        setList(R.id.collage_image_list, new ServerImageAdapter(this, this));
        // Starts on the app's own backgrounds, slot 0.
        showGroup(0, null);

        loadGroups();

        // The editor's sticker groups (custom, built-in) and text menu.
        mStickerAdapter = new StickerGroupAdapter(this);
        // Slot 0 is the group that notifyItemChanged(0) refreshes after REQUEST_CUSTOM_STICKERS
        // returns.
        mStickerAdapter.setGroups(new ArrayList<>(Arrays.asList((GroupBean) null, null)));
        RecyclerView stickerList = findViewById(R.id.collage_sticker_groups);
        stickerList.setLayoutManager(new LinearLayoutManager(this));
        stickerList.setAdapter(mStickerAdapter);
        mTextMenu = new StickerTextMenuView(this, mStickerView);
        ((ViewGroup) findViewById(R.id.collage_text_panel)).addView(mTextMenu);
        mStickerView.setOnCurrentStickerChangedListener(new StickerView.OnCurrentStickerChangedListener() {
            @Override
            public void onCurrentStickerChanged(Sticker sticker) {
                // The text menu reloads only when a text sticker becomes current.
                if (sticker instanceof TextSticker) {
                    mTextMenu.refreshData();
                }
            }
        });
        // Registered here and unregistered in onDestroy, for the two Subscribe methods below.
        EventBus.getDefault().register(this);
        start();
    }

    /**
     * The background groups of the shop's catalogue, fetched anew; the copy of the last fetch
     * serves when it cannot be fetched.
     */
    private void loadGroups() {
        DownloadHelper.startDownload(DownloadConfig.baseUrl + ShopActivity.CATALOGUE, new DownloadListener() {
            @Override
            public void onDownloadStart(String key) {
            }

            @Override
            public void onDownloadProgress(String key, long finished, long total) {
            }

            @Override
            public void onDownloadEnd(String key, int state) {
                // The end state is not checked, so success and failure both lead to readGroups.
                readGroups();
            }
        });
    }

    private void readGroups() {
        try {
            // Read first, so a failing read throws before the list is touched and the groups shown
            // stay as they were.
            ResourceBean catalogue = ShopActivity.readCatalogue();
            // Clears everything after the placeholder, so slot 0 always survives a refresh.
            mGroups.subList(1, mGroups.size()).clear();
            // Takes the catalogue's groups for 0, the same value onShopResult checks for a
            // background group.
            mGroups.addAll(catalogue.getGroups(0));
            mGroupAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // No catalogue yet: only the app's own backgrounds.
        }
    }

    private void setList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        // Every list set up here scrolls horizontally.
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private void openPhotoSelect(int requestCode, int maxCount) {
        PhotoSelectActivity.openActivity(this, requestCode, new PhotoSelectParams()
                .setMode(maxCount > 1 ? PhotoSelectParams.MODE_MULTIPLE : 0).setMaxCount(maxCount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no data, changes nothing for any request.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_CUSTOM_STICKERS) {
            // The chosen photos are custom stickers by now.
            mStickerAdapter.notifyItemChanged(0);
            return;
        }
        if (requestCode == REQUEST_FONT_SHOP) {
            // Only a result whose type is 3 applies a font, looked up by the group name returned.
            if (data.getIntExtra(ShopActivity.EXTRA_TYPE, -1) == 3) {
                mTextMenu.useFont(FontManager.getInstance().getFontEntity(data.getStringExtra(ShopActivity.EXTRA_GROUP)));
            }
            return;
        }
        if (requestCode == REQUEST_SHOP) {
            onShopResult(data.getIntExtra(ShopActivity.EXTRA_TYPE, -1), data);
            return;
        }
        List<String> paths = data.getStringArrayListExtra(PhotoSelectActivity.EXTRA_PHOTOS);
        if (paths == null || paths.isEmpty()) return;
        if (requestCode == REQUEST_PHOTOS) {
            for (String path : paths) {
                // Paths past the limit are dropped: with a limit of 9 and 7 photos held, only the
                // first 2 of 4 returned paths are added.
                if (mPhotos.size() < getMaxCount()) mPhotos.add(new Photo(path));
            }
            onPhotosChanged();
        } else if (requestCode == REQUEST_CUSTOM_IMAGE) {
            // Only the first path is used.
            mCustomImagePath = paths.get(0);
            // With the path now set, this selects the own picture instead of opening selection
            // again.
            onItemSelected(1, null);
        }
    }

    /**
     * A layout chosen in the shop takes the photos it has cells for; a background group chosen there
     * is shown in the background menu.
     */
    private void onShopResult(int type, Intent data) {
        if (type == ShopActivity.LAYOUTS) {
            // The layout is looked up by the index returned, which is 0 when the extra is missing.
            mLayout = Template.getTemplates().get(data.getIntExtra(ShopActivity.EXTRA_LAYOUT, 0));
            while (mPhotos.size() > getMaxCount()) mPhotos.remove(mPhotos.size() - 1);
            onPhotosChanged();
            // With no photos left, photo selection opens again.
            if (mPhotos.isEmpty()) start();
        } else if (type == 0) {
            // Reloads the catalogue first, so a group just obtained in the shop is in the list
            // when it is matched by name.
            readGroups();
            String name = data.getStringExtra(ShopActivity.EXTRA_GROUP);
            // Slot 0 has no group and is skipped; a name match opens the background panel on its
            // image tab and shows that group.
            for (int i = 1; i < mGroups.size(); i++) {
                if (mGroups.get(i).getGroup_name().equals(name)) {
                    showPanel(mPanels, 2);
                    showPanel(mBgPanels, 2);
                    showGroup(i, mGroups.get(i));
                }
            }
        }
    }

    /** Reads the photos again (off the main thread) and lays them out. */
    private void onPhotosChanged() {
        // The list updates at once; the collage follows when decoding ends.
        mPhotoAdapter.notifyDataSetChanged();
        // A copy, so the worker reads a fixed list while mPhotos can change on the main thread.
        final List<Photo> photos = new ArrayList<>(mPhotos);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<>();
                for (Photo photo : photos) {
                    Bitmap bitmap = BitmapFileUtil.decodeSampled(photo.getData(), PHOTO_SIDE);
                    // Photos that fail to decode are left out, so the collage may get fewer
                    // bitmaps than there are photos, and its layout is chosen for the number
                    // decoded.
                    if (bitmap != null) bitmaps.add(bitmap);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaced on the main thread, where save reads mBitmaps.
                        mBitmaps.clear();
                        mBitmaps.addAll(bitmaps);
                        // The layout is set before the photos are handed over.
                        mCollageView.setTemplate(getTemplate(bitmaps.size()));
                        mCollageView.setPhotos(bitmaps);
                    }
                });
            }
        });
    }

    // Photo list.

    @Override
    public void onPhotoClick(int position, Photo photo) {
        // A null photo stands for the add cell. Selection is limited to the free places, for
        // example up to 5 with a limit of 9 and 4 photos held.
        if (photo == null && mPhotos.size() < getMaxCount()) {
            openPhotoSelect(REQUEST_PHOTOS, getMaxCount() - mPhotos.size());
        }
    }

    @Override
    public void onPhotoDeleteClick(int position, Photo photo) {
        // Only a photo that was actually removed triggers a new layout.
        if (photo != null && mPhotos.remove(photo)) {
            onPhotosChanged();
        }
    }

    /** Every listed photo is laid out; its number is its place in the layout. */
    @Override
    public int getSelectedIndex(Photo photo) {
        // Example: the first photo shows 1, and a photo not in the list gives 0.
        return mPhotos.indexOf(photo) + 1;
    }

    @Override
    public void onPhotoLongClick(Photo photo) {
        // A long press has no action on these screens.
    }

    // Ratio.

    @Override
    public boolean isRatioSelected(RatioEntity ratio) {
        // Compared by identity with the entries built in onCreate.
        return ratio == mRatio;
    }

    @Override
    public void onRatioClick(RatioEntity ratio) {
        mRatio = ratio;
        mCollageView.setRatio(ratio.getRatio());
        // The sticker view is given the output size, so stickers are placed against the picture
        // that save writes.
        mStickerView.setImageSize(OUTPUT_WIDTH, outputHeight());
        mStickerView.invalidate();
    }

    private int outputHeight() {
        // Example: a ratio of 0.8 gives a height of round(1080 / 0.8) = 1350.
        return Math.round(OUTPUT_WIDTH / mRatio.getRatio());
    }

    // Background.

    private void setBackground(Drawable drawable) {
        // The current colour goes along with every drawable, including null.
        mCollageView.setCanvasBackground(mColor, drawable);
    }

    /** Forgets every background choice but the colour, before one is made. */
    private void clearBackground() {
        // Leaves mColor and mCustomImagePath as they are.
        mGradient = null;
        mImageGroupIndex = -1;
        mImageIndex = -1;
        mMatteIndex = -1;
        mPictureChoice = 0;
        mServerImage = null;
        for (int id : new int[]{R.id.collage_bg_gradients, R.id.collage_bg_images, R.id.collage_bg_mattes, R.id.collage_image_list}) {
            RecyclerView list = findViewById(id);
            // Every row of each list is notified with the payload "check"; a list with no adapter
            // yet is skipped.
            if (list.getAdapter() != null) list.getAdapter().notifyItemRangeChanged(0, list.getAdapter().getItemCount(), "check");
        }
    }

    private Drawable pictureDrawable(String path) {
        Bitmap bitmap = BitmapSticker.decode(this, path);
        // A picture that fails to decode yields null, which setBackground treats the same as the
        // plain colour choice.
        return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public GradientEntity getSelectedColor() {
        return mGradient;
    }

    @Override
    public void onColorSelected(int position, GradientEntity entity) {
        // clearBackground resets mGradient, so it runs before the new gradient is stored.
        clearBackground();
        mGradient = entity;
        setBackground(entity.createDrawable());
    }

    /** Shows the pictures of the group at position of the group list (0: the app's own). */
    private void showGroup(int position, GroupBean groupBean) {
        // Stored first, because the new image adapter and the group list's check marks read it.
        mGroupIndex = position;
        List<String> paths = new ArrayList<>();
        if (groupBean == null) {
            for (int id : new int[]{R.drawable.bg_default_1, R.drawable.bg_default_2, R.drawable.bg_default_3}) {
                // Built-in backgrounds are addressed as android.resource URIs made of this package
                // and the drawable id.
                paths.add("android.resource://" + getPackageName() + "/" + id);
            }
        } else {
            // Otherwise the group's files on the device, as FileUtils.getLocalPaths lists them.
            paths = FileUtils.getLocalPaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        }
        mBgImageList.setAdapter(new BgImageAdapter(this, paths, new BgImageAdapter.BgImageListener() {
            @Override
            public void onImageSelected(int position, String asset) {
                clearBackground();
                // Records which group the image came from; this is set after clearBackground has
                // reset it.
                mImageGroupIndex = mGroupIndex;
                mImageIndex = position;
                setBackground(pictureDrawable(asset));
            }

            @Override
            public int getSelectedIndex() {
                // Example: image 2 chosen in group 3 shows as checked while group 3 is shown, and
                // -1 is returned while group 1 is shown.
                return mImageGroupIndex == mGroupIndex ? mImageIndex : -1;
            }
        }));
        RecyclerView groups = findViewById(R.id.collage_bg_groups);
        groups.getAdapter().notifyItemRangeChanged(0, groups.getAdapter().getItemCount(), "check");
    }

    @Override
    public void onItemSelected(int index, ServerImage serverImage) {
        // The first choice of the own picture opens single photo selection; its result calls this
        // method again with the path set.
        if (index == 1 && mCustomImagePath == null) {
            openPhotoSelect(REQUEST_CUSTOM_IMAGE, 1);
            return;
        }
        clearBackground();
        // A server image always counts as 2; otherwise the index, 0 or 1, is taken as given.
        mPictureChoice = serverImage != null ? 2 : index;
        mServerImage = serverImage;
        // None leaves only the colour; otherwise the server image's path or the own picture's path
        // is decoded.
        setBackground(mPictureChoice == 0 ? null : pictureDrawable(serverImage != null ? serverImage.getImagePath() : mCustomImagePath));
        RecyclerView list = findViewById(R.id.collage_image_list);
        ((ServerImageAdapter) list.getAdapter()).refreshCheckStates();
    }

    @Override
    public ServerImage getSelectedImage() {
        return mServerImage;
    }

    @Override
    public String getCustomImagePath() {
        return mCustomImagePath;
    }

    @Override
    public boolean isCustomSelected() {
        return mPictureChoice == 1;
    }

    @Override
    public boolean isNoneSelected() {
        return mPictureChoice == 0;
    }

    // Stickers and text, as in the editor.

    @Subscribe
    public void onStickerSelected(StickerSelectEvent event) {
        // Both sticker events add a bitmap sticker decoded from the event's path.
        addSticker(event.getPath());
    }

    @Subscribe
    public void onLocalStickerSelected(LocalStickerEvent event) {
        addSticker(event.getPath());
    }

    private void addSticker(String path) {
        Bitmap bitmap = BitmapSticker.decode(this, path);
        // A path that fails to decode adds nothing.
        if (bitmap != null) {
            mStickerView.addSticker(new BitmapSticker(bitmap));
        }
    }

    private void showPanel(View[] panels, int index) {
        // Shows the panel at index and hides the rest; an index of -1 hides them all.
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collage_back) {
            finish();
        } else if (id == R.id.collage_save) {
            save();
        } else if (id == R.id.collage_tool_shop) {
            // The shop opens with this screen's entrance and page, and its result returns under
            // REQUEST_SHOP.
            ShopActivity.openActivity(this, getEntrance(), getShopPage(), false, REQUEST_SHOP);
        } else if (id == R.id.collage_tool_text) {
            // With no text sticker current, a default one in the first font is added, so the text
            // panel has something to edit.
            if (mStickerView.getCurrentTextSticker() == null) {
                mStickerView.addSticker(new TextSticker(getString(R.string.editor_text_default), FontManager.getInstance().getFontEntities().get(0)));
            }
            showPanel(mPanels, 4);
        } else {
            // A tool's position in this list is its panel's index in mPanels, and a tab's position
            // in tabs is its index in mBgPanels.
            List<Integer> tools = Arrays.asList(R.id.collage_tool_photos, R.id.collage_tool_ratio, R.id.collage_tool_background,
                    R.id.collage_tool_image, R.id.collage_tool_text, R.id.collage_tool_sticker);
            List<Integer> tabs = Arrays.asList(R.id.collage_bg_tab_color, R.id.collage_bg_tab_gradient, R.id.collage_bg_tab_image, R.id.collage_bg_tab_matte);
            if (tools.contains(id)) showPanel(mPanels, tools.indexOf(id));
            else showPanel(mBgPanels, tabs.indexOf(id));
        }
    }

    /** Composes the collage with its stickers and writes it into the storage folder. */
    private void save() {
        // Returns at once while mSaving is set or when no photo has been decoded.
        if (mSaving || mBitmaps.isEmpty()) return;
        final Bitmap bitmap = Bitmap.createBitmap(OUTPUT_WIDTH, outputHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The collage is drawn first, at the bitmap's size, and the stickers over it.
        mCollageView.draw(canvas, bitmap.getWidth(), bitmap.getHeight());
        // Sized again to the bitmap, so the stickers scale to the picture being saved.
        mStickerView.setImageSize(bitmap.getWidth(), bitmap.getHeight());
        mStickerView.drawStickers(canvas, bitmap);
        // savePicture is given the composed bitmap and the save directory from StorageDirs.
        savePicture(bitmap, StorageDirs.getSaveDirectory());
    }
}
