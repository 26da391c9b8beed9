/*
 * Shows the camera modes as a vertical list that the user can reorder by dragging a handle and
 * switch on or off by tapping. Photo and video stay on. The list is built from two comma-joined
 * strings in CameraPreferences: the full ordered list of modes and the enabled subset. Edits
 * change the ModeItem objects that the adapter, the holders and the drag callback share. Only when
 * the user leaves through back are both strings rebuilt and saved, with RESULT_OK if either
 * changed and RESULT_CANCELED otherwise.
 */
package com.prisario.cameratab.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.module.CameraMode;
import com.prisario.gallery.view.recyclerview.ItemMoveListener;
import com.lb.library.DensityUtil;
import com.lb.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;

import app.camera.capture.CameraPreferences;
import app.camera.capture.SystemBarUtils;
import theme.ThemeManager;
import style.ThemeStyle;

public class EditModesActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult by open(), so the caller can recognise this screen's result
     * when it arrives.
     */
    public static final int REQUEST_CODE = 5;
    private ModeAdapter mAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set from the night theme in bindView before the adapter is created, because every holder
     * constructor reads it to pick its icon set.
     */
    private boolean isActivityBlack;

    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, EditModesActivity.class), REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_modes;
    }

    /**
     * Allows only vertical dragging and no swiping. Drags start only from a row's handle, not from
     * a long press.
     */
    private final ItemTouchHelper.Callback itemTouchHelperCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Swipe directions are zero, so rows can never be swiped away, which is why onSwiped
            // does nothing.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The move is refused, leaving the list unchanged, unless both holders report view
            // type 0 or 1.
            if (viewHolder.getItemViewType() <= 1 && target.getItemViewType() <= 1) {
                final int fromPosition = viewHolder.getAdapterPosition();
                final int toPosition = target.getAdapterPosition();
                ArrayList<ModeItem> items=mAdapter.getItems();
                // Adjacent swaps slide the dragged item along. For example, moving from 1 to 4
                // swaps (1,2), (2,3) and (3,4), so the item lands at 4 and the old items 2 to 4
                // each move up one place.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                // The backing list is already reordered here. Returning true makes ItemTouchHelper
                // call onMoved, which then tells the adapter.
                return true;
            }
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }


        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            // Notifies the adapter after the list swap so RecyclerView animates the row into its
            // new slot without rebinding.
            mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };


    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        SystemBarUtils.setupImmersive(this, null, toolbar);
        ThemeStyle themeStyle = (ThemeStyle) ThemeManager.getInstance().getCurrentTheme();
        changeNavigationBarColor(themeStyle.getToolbarColor(), !themeStyle.isNight());
        StatusBarUtil.setStatusBarColor(this, themeStyle.getStatusBarColor());
        toolbar.setBackgroundColor(themeStyle.getToolbarColor());
        toolbar.setTitleTextColor(themeStyle.getTitleTextColor());
        // Must be assigned before the adapter is created a few lines below, since holders read it
        // in their constructors.
        isActivityBlack = themeStyle.isNight();
        toolbar.setNavigationIcon(isActivityBlack ? R.drawable.vector_back_white : R.drawable.vector_back_black);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ModeAdapter();
        recyclerView.setAdapter(mAdapter);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.setting_divide_line);
        // Dividers are inset 80dp from the left edge and 16dp from the right edge of the list.
        int leftSpace = DensityUtil.dp2px(this, 80F);
        int rightSpace = DensityUtil.dp2px(this, 16F);
        // A single Rect is reused for every child on every draw pass.
        Rect bounds = new Rect();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (divider == null || layoutManager == null) {
                    return;
                }
                // Mirrors the divider drawable in right-to-left layouts.
                divider.setAutoMirrored(true);
                c.save();
                final int left = leftSpace;
                final int right = parent.getWidth() - rightSpace;
                // The clip keeps dividers inside the horizontal insets and out of the list's top
                // and bottom padding.
                c.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    // Adding translationY makes the divider follow a row while it is dragged or
                    // animated. For example, with a bottom of 200 and a 1px drawable, the divider
                    // covers 199 to 200.
                    final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                    final int top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                c.restore();
            }
        });
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Owns the ModeItem list. The drag callback reorders it, holders flip the checked flags, and
     * onBackPressed reads it to save.
     */
    private class ModeAdapter extends RecyclerView.Adapter<MyHolder> implements ItemMoveListener {

        private final ArrayList<ModeItem> items;

        public ModeAdapter() {
            items = new ArrayList<>();
            // allModules gives the display order of every mode; cameraModules is the enabled
            // subset.
            String allModules = CameraPreferences.getInstance().getMoreModuleItems();
            String cameraModules = CameraPreferences.getInstance().getModuleItems();
            String[] modules = allModules.split(",");
            for (String module : modules) {
                // Photo and video modes are always enabled
                if (module.equals(CameraMode.PHOTO.name()) || module.equals(CameraMode.VIDEO.name())) {
                    items.add(new ModeItem(module, true));
                } else {
                    // Any other mode starts checked when its name occurs in the enabled string.
                    items.add(new ModeItem(module, cameraModules.contains(module)));
                }
            }
        }

        public ArrayList<ModeItem> getItems() {
            return items;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(EditModesActivity.this).inflate(R.layout.modes_drag_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            holder.bindView(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Reordering is done in the ItemTouchHelper callback instead, so this listener has nothing
         * to do.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, View.OnClickListener {

        private final TextView primaryText;
        private final AppCompatImageView checkedIcon;

        public MyHolder(View itemView) {
            super(itemView);
            // Holders are never reused. The click removal and dimming applied to photo and video
            // rows therefore cannot carry over to another mode's row.
            setIsRecyclable(false);
            checkedIcon = itemView.findViewById(R.id.checked_icon);
            // The selector's selected state draws the checked look. A dark variant is used under
            // the night theme.
            checkedIcon.setImageResource(isActivityBlack ? R.drawable.edit_modes_check_dark_selector : R.drawable.edit_modes_check_selector);
            primaryText = itemView.findViewById(R.id.primary_text);
            View dragView = itemView.findViewById(R.id.drag_view);
            dragView.setOnTouchListener(this);
            itemView.setOnClickListener(this);
        }

        public void bindView(ModeItem item) {
            String module = item.modeName;
            checkedIcon.setSelected(item.checked);
            // Maps a stored mode name to its label. A name matching none of these keeps the
            // layout's default text.
            if (module.equals(CameraMode.NIGHT.name())) {
                primaryText.setText(R.string.camera_module_night);
            } else if (module.equals(CameraMode.PRO.name())) {
                primaryText.setText(R.string.camera_module_pro);
            } else if (module.equals(CameraMode.VIDEO.name())) {
                primaryText.setText(R.string.camera_module_video);
                // Photo and video rows lose their click listener and show a dimmed check, so they
                // cannot be switched off.
                itemView.setOnClickListener(null);
                checkedIcon.setAlpha(0.5F);
            } else if (module.equals(CameraMode.PHOTO.name())) {
                primaryText.setText(R.string.camera_module_photo);
                itemView.setOnClickListener(null);
                checkedIcon.setAlpha(0.5F);
            } else if (module.equals(CameraMode.BEAUTY.name())) {
                primaryText.setText(R.string.camera_module_beauty);
            } else if (module.equals(CameraMode.SHORT_VIDEO.name())) {
                primaryText.setText(R.string.camera_module_short_video);
            } else if (module.equals(CameraMode.PANORAMA.name())) {
                primaryText.setText(R.string.camera_module_panorama);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The drag starts as soon as the finger touches the handle. Returning true
                // consumes the whole gesture.
                itemTouchHelper.startDrag(this);
            }
            return true;
        }

        @Override
        public void onClick(View v) {
            // Flips the icon first, then copies its selected state into the item, so the view and
            // the data always agree.
            ModeItem item = mAdapter.items.get(getAdapterPosition());
            checkedIcon.setSelected(!item.checked);
            item.checked = checkedIcon.isSelected();
        }
    }

    /**
     * Holds the mode name as stored in preferences and its mutable enabled flag.
     */
    private static class ModeItem {
        private final String modeName;
        private boolean checked;

        public ModeItem(String modeName, boolean checked) {
            this.modeName = modeName;
            this.checked = checked;
        }
    }

    /**
     * Rebuilds both preference strings from the list in its current on-screen order, saves them
     * only if they differ from what is stored, then finishes.
     */
    @Override
    public void onBackPressed() {
        String currentModule = CameraPreferences.getInstance().getModuleName();
        boolean currentModuleOpened = false;
        ArrayList<ModeItem> items = mAdapter.getItems();
        StringBuilder sb = new StringBuilder();
        StringBuilder moreModules = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            ModeItem item = items.get(i);
            // Every mode goes into the full order in display position. Only checked modes go into
            // the enabled string.
            moreModules.append(item.modeName).append(",");
            if (item.checked) {
                if (item.modeName.equals(currentModule)) {
                    currentModuleOpened = true;
                }
                sb.append(item.modeName).append(",");
            }
        }
        // If the mode the camera was last in is no longer enabled, the camera falls back to PHOTO.
        if (!currentModuleOpened) {
            CameraPreferences.getInstance().setModuleName(CameraMode.PHOTO.name());
        }
        // Drops the trailing comma. For example, "PHOTO,VIDEO," becomes "PHOTO,VIDEO".
        moreModules.deleteCharAt(moreModules.length() - 1);
        sb.deleteCharAt(sb.length() - 1);

        String savedModules = sb.toString();
        String moreSavedModules = moreModules.toString();
        String storedModules = CameraPreferences.getInstance().getModuleItems();
        String storedMoreModules = CameraPreferences.getInstance().getMoreModuleItems();

        // Only when neither order nor selection changed is the result RESULT_CANCELED and nothing
        // is written.
        if (savedModules.equals(storedModules) && moreSavedModules.equals(storedMoreModules)) {
            setResult(RESULT_CANCELED);
        } else {
            CameraPreferences.getInstance().setModuleItems(savedModules);
            CameraPreferences.getInstance().setMoreModuleItems(moreModules.toString());
            setResult(RESULT_OK);
        }
        // The result is set before super finishes the activity, so the caller receives it.
        super.onBackPressed();
    }
}
