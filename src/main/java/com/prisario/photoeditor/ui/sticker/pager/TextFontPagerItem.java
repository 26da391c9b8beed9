/*
 * Shows a text sticker's preset style configs in a horizontal list and its fonts in a three-column
 * grid, and applies the tapped entry to the StickerView's current text sticker. Both lists come
 * from the background load and are swapped in through onDataLoaded; each holder reads them by
 * position when bound. Style and font changes go through setOperation, which records them for undo
 * when the pager was built with addOperationStack. Highlights are re-bound with a "check" payload,
 * so only the selection frame changes and thumbnails are not reloaded. Dragging in the font grid
 * reorders fontEntities and saves the new order through FontManager. While the page is attached to
 * a parent, font load and update events from EventBus trigger a reload.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import camera.pro.video.beauty.camera.R;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextConfigLoader;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtil;

import org.greenrobot.eventbus.Subscribe;
import decoration.SpaceItemDecoration;
import drag.DragCallback;
import drag.DragListener;
import drag.DragStateListener;
import org.greenrobot.eventbus.EventBus;
import fontevents.FontLoadedEvent;
import fontevents.FontUpdateEvent;
import com.prisario.photoeditor.manager.FontManager;
import operation.OperationManager;
import operation.StickerOperation;
import tracking.Tracker;

import java.util.Collections;
import java.util.List;

public class TextFontPagerItem extends BasePagerItem implements View.OnClickListener {
    private RecyclerView rvTextConfig, rvFont;
    private List<TextConfig> textConfigs;
    private List<FontEntity> fontEntities;
    private TextConfigAdapter textConfigAdapter;
    private FontAdapter fontAdapter;
    /**
     * When false, setOperation applies changes directly and no StickerOperation is recorded.
     */
    private boolean addOperationStack;
    private StickerView mStickerView;
    private StickerTextMenuView stickerTextMenuView;

    public TextFontPagerItem(AppCompatActivity activity, StickerTextMenuView stickerTextMenuView, StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        // initView must come first: it creates both adapters that initData refreshes. It also
        // starts loadData, so the lists may still be null here, and the refresh then covers zero
        // items.
        initView();
        initData();
    }

    private void initData() {
        textConfigAdapter.refreshAllChecks();
        fontAdapter.refreshAllChecks();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.sticker_pager_item_text_font, null);
        mContentView.findViewById(R.id.sticker_text_font_more).setOnClickListener(this);
        rvTextConfig = mContentView.findViewById(R.id.sticker_text_font_configs);
        rvFont = mContentView.findViewById(R.id.sticker_text_font_fonts);
        rvTextConfig.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(mActivity, 4.0f)));
        rvTextConfig.setHasFixedSize(true);
        rvTextConfig.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        textConfigAdapter = new TextConfigAdapter();
        rvTextConfig.setAdapter(textConfigAdapter);

        rvFont.setHasFixedSize(true);
        rvFont.setLayoutManager(new GridLayoutManager(mActivity, 3));
        fontAdapter = new FontAdapter();
        rvFont.setAdapter(fontAdapter);

        DragCallback dragCallback = new DragCallback(new DragListener() {
            @Override
            public boolean onMove(int source, int target) {
                // Moves one element by adjacent swaps so that the items in between shift by one.
                // For example, source 1 and target 4 swaps (1,2), (2,3), (3,4): the item at 1 ends
                // at 4 and the items at 2 to 4 each move up one place. Source 4 and target 1 swaps
                // (4,3), (3,2), (2,1).
                if (source < target) {
                    for (int i = source; i < target; i++) {
                        Collections.swap(fontEntities, i, i + 1);
                    }
                } else {
                    for (int i = source; i > target; i--) {
                        Collections.swap(fontEntities, i, i - 1);
                    }
                }
                return true;
            }

            @Override
            public boolean canDragItem(int position) {
                // Every font can be dragged, including the one that is currently selected.
                return true;
            }
        });
        new ItemTouchHelper(dragCallback).attachToRecyclerView(rvFont);
        loadData();
    }

    private void setFontEntity(FontEntity fontEntity) {
        // Does nothing when no text sticker is selected. The grid highlight is refreshed only
        // after the font is applied, so it follows the sticker's new font.
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        if (textSticker != null) {
            textSticker.setFont(fontEntity).apply();
            mStickerView.invalidate();
            fontAdapter.refreshAllChecks();
        }
    }

    @Override
    protected Object loadDataInBackgroundThread(Object arg) {
        // Loads both lists; they replace the shown ones in onDataLoaded, on the main thread.
        return new Object[]{TextConfigLoader.loadTextConfigs(mActivity), FontManager.getInstance().getFontEntities()};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoaded(Object arg, Object result) {
        // Element 0 holds the text configs and element 1 holds the fonts, in the order
        // loadDataInBackgroundThread builds the array.
        textConfigs = (List<TextConfig>) ((Object[]) result)[0];
        fontEntities = (List<FontEntity>) ((Object[]) result)[1];
        // Full refresh, because both lists have been replaced.
        textConfigAdapter.notifyDataSetChanged();
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        // greenrobot EventBus throws if the same subscriber is registered twice, so every attach
        // must be paired with detachFromParent before the next attach.
        EventBus.getDefault().register(this);
        Tracker.refresh();
    }

    @Override
    public void detachFromParent() {
        // Unregisters before the base detach, so font events no longer reach this page once it
        // leaves its parent.
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Subscribe
    public void onFontLoaded(FontLoadedEvent event) {
        // Reloads both lists, because a newly loaded font changes the font list that FontManager
        // returns.
        loadData();
    }

    @Override
    public void refreshData() {
        // Only re-runs the check refresh, for example after the selected sticker changes. It does
        // not reload the lists.
        initData();
    }

    @Subscribe
    public void onFontUpdate(FontUpdateEvent event) {
        loadData();
    }

    private class TextConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextConfig textConfig;
        private ImageView thumb;

        public TextConfigHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.sticker_text_font_config_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The config is cached in the holder, because onClick and refreshCheckState use it
            // later without a position.
            textConfig = textConfigs.get(position);
            ImageLoader.display(mActivity, textConfig.getPreviewIcon(), thumb);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // The sticker is final in effect, so the runnable captures it. Without a selected
            // sticker the tap is ignored.
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker == null) return;
            setOperation(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setTextConfig(textConfig);
                    mStickerView.invalidate();
                }
            });
            // Applying a config can change the sticker's font, so both lists are re-checked and
            // the font grid scrolls to whatever font the sticker now has.
            textConfigAdapter.refreshAllChecks();
            fontAdapter.refreshAllChecks();
            rvFont.scrollToPosition(fontEntities.indexOf(sticker.getFontEntity()));
            stickerTextMenuView.refreshData();
        }

        public void refreshCheckState(int position) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            // A sticker with no config matches no item, so every item is left without a highlight.
            boolean isSelected = sticker != null && sticker.getTextConfig() != null && textConfig.equals(sticker.getTextConfig());
            FrameLayout root = (FrameLayout) itemView;
            root.setForeground(isSelected ? ContextCompat.getDrawable(mActivity, R.drawable.sticker_item_checked) : null);
        }
    }

    private class TextConfigAdapter extends RecyclerView.Adapter<TextConfigHolder> {

        @Override
        public TextConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextConfigHolder(LayoutInflater.from(mActivity).inflate(R.layout.sticker_text_font_config_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full bind, which the base adapter routes to the
            // two-argument onBindViewHolder, and so to bind(). Any payload, such as the "check"
            // sent by refreshAllChecks, only updates the highlight.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero until onDataLoaded has set the list, so nothing is bound or refreshed
            // before that.
            return textConfigs == null ? 0 : textConfigs.size();
        }

        // Rebinds only the checked state of every item via the "check" payload
        private void refreshAllChecks() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    private class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragStateListener {
        private ImageView fontIcon;
        private FontEntity fontEntity;
        private FrameLayout frame;

        public FontHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.sticker_text_font_diy_frame);
            fontIcon = itemView.findViewById(R.id.sticker_text_diy_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            fontEntity = fontEntities.get(position);
            String path;
            // Fonts whose language is "Local" have their own thumbnail path. Any other font shows
            // the file named preview inside its unzip folder.
            if (fontEntity.getLanguage().equals("Local")) {
                path = fontEntity.getThumbPath();
            } else {
                path = fontEntity.getUnzipPath().concat("/preview");
            }
            ImageLoader.display(mActivity, path, fontIcon);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            // Tapping the font the sticker already uses returns early, so no empty operation goes
            // on the stack.
            if (textSticker == null || fontEntity.equals(textSticker.getFontEntity())) return;
            setOperation(textSticker, new Runnable() {
                @Override
                public void run() {
                    setFontEntity(fontEntity);
                }
            });
        }

        @Override
        public void onItemDragStart() {
            AnimationSet animationSet = new AnimationSet(true);
            // The item grows to 110% around its centre and fades to 80% alpha. setFillAfter keeps
            // it in that state until onItemDragEnd clears the animation.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            itemView.clearAnimation();
            // Rewrites each sort value as the item's new index, so a list ordered [A, B, C] after
            // a drag stores 0, 1 and 2 before it is saved.
            for (int i = 0; i < fontEntities.size(); i++) {
                fontEntities.get(i).setSort(i);
            }
            FontManager.getInstance().saveFontEntities(fontEntities);
        }

        public void refreshCheckState(int position) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            boolean isSelected = textSticker != null && fontEntity.equals(textSticker.getFontEntity());
            // A single drawable, loaded once in the adapter, serves as the frame for every
            // selected font item.
            frame.setForeground(isSelected ? fontAdapter.checkDrawable : null);
            // The icon is tinted white when selected and with the unchecked colour otherwise.
            // SRC_IN keeps the icon's shape and replaces its colour.
            fontIcon.setColorFilter(isSelected ? Color.WHITE : ContextCompat.getColor(mActivity, R.color.unchecked_color), PorterDuff.Mode.SRC_IN);
        }
    }

    private class FontAdapter extends RecyclerView.Adapter<FontHolder> {
        private Drawable checkDrawable;

        public FontAdapter() {
            checkDrawable = ContextCompat.getDrawable(mActivity, R.drawable.resource_item_selected);
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(R.layout.sticker_text_font_diy_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position, List<Object> payloads) {
            // Uses the same payload split as TextConfigAdapter: a full bind reloads the preview
            // image, while a "check" payload only re-tints the item and sets its frame.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            return fontEntities == null ? 0 : fontEntities.size();
        }


        private void refreshAllChecks() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    @Override
    public void onClick(View v) {
        if (mActivity instanceof PhotoEditorActivity) {
            // The photo editor opens the shop with entrance 0. The other host activities are
            // mapped to their own entrance values below.
            ShopActivity.openActivity(mActivity, 0, 3, false, 35);
        } else {
            int entrance = -1;
            if (mActivity instanceof CollageActivity) {
                entrance = 1;
            } else if (mActivity instanceof FreestyleActivity) {
                entrance = 2;
            } else if (mActivity instanceof TemplateActivity) {
                entrance = 5;
            }
            // A host that is not in the list above leaves the entrance at -1, and the "more"
            // button then does nothing.
            if (entrance == -1) return;
            ShopActivity.openActivity(mActivity, entrance, 3, false, 35);
        }
    }

    public void setOperation(TextSticker textSticker, Runnable runnable) {
        // Without the operation stack, the change is applied and redrawn but cannot be undone.
        if (!addOperationStack) {
            runnable.run();
            mStickerView.invalidate();
            return;
        }
        StickerOperation operation = new StickerOperation(textSticker);
        // begin and end bracket the change, and the redraw runs before end, so the recorded
        // operation spans the sticker's state before and after the runnable.
        operation.begin();
        runnable.run();
        mStickerView.invalidate();
        operation.end();
        OperationManager.getInstance().record(operation);
    }

    /**
     * Public entry for applying a font chosen outside the grid. A null font or no selected sticker
     * makes it do nothing.
     */
    public void useFontEntity(final FontEntity fontEntity) {
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        if (textSticker == null || fontEntity == null) return;
        setOperation(textSticker, new Runnable() {
            @Override
            public void run() {
                setFontEntity(fontEntity);
                // Scrolling inside the runnable brings the applied font into view after
                // setFontEntity has refreshed the highlights.
                rvFont.scrollToPosition(fontEntities.indexOf(fontEntity));
            }
        });
    }
}
