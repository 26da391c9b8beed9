/*
 * Shows the user's own stickers as a 4-column grid read from the CustomSticker folder, with an add
 * tile in slot 0 that opens the photo picker in multiple mode, capped at 6 images. Each refresh
 * lists the folder again, sorts the files by numeric name with the largest first, and hands them
 * to an inner adapter that also switches between the grid and an empty view. A long press flips
 * one delete-mode flag shared by all tiles and redraws their delete buttons through a payload.
 * Tapping a sticker posts a selection event, and tapping its delete button removes the file and
 * refreshes.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import camera.pro.video.beauty.camera.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.PathUtils;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.prisario.photoeditor.view.recycler.CanScrollGridLayoutManager;
import com.lb.library.FileUtil;

import bus.EventManager;
import events.StickerSelectEvent;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomStickerViewHolder extends BaseViewHolder {

    private RecyclerView recyclerView;
    private View emptyView;
    private CanScrollGridLayoutManager layoutManager;

    public CustomStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        recyclerView = itemView.findViewById(R.id.customStickerRecycler);
        emptyView = itemView.findViewById(R.id.customStickerEmpty);
        // The empty view offers the same picker as the add tile, because the grid is hidden while
        // there are no files.
        emptyView.setOnClickListener(v -> PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectParams().setMode(PhotoSelectParams.MODE_MULTIPLE).setMaxCount(6).setListener(new PhotoSelectListener())));
        recyclerView.setHasFixedSize(true);
        layoutManager = new CanScrollGridLayoutManager(mActivity, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomStickerAdapter();
        recyclerView.setAdapter(adapter);

        // 当界面不可见时，修改删除状态
        ((VisibleFrameLayout) itemView).setVisibilityChangedListener(new VisibleFrameLayout.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    deleteMode = false;
                    // The range starts at 1 to skip the add tile and covers the count minus one,
                    // so 3 files give 4 items and positions 1 to 3 are redrawn. The payload makes
                    // each tile update only its delete button.
                    adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
                }
            }
        });

        deleteMode = false;
    }

    @Override
    public void bind(int position, Object item) {
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        File file = new File(PathUtils.getFolderPath("CustomSticker"));
        // A missing folder gives a null list, which the adapter counts as only the add tile, so
        // the empty view is shown.
        if (!file.exists()) {
            adapter.setFiles(null);
        } else {
            List<File> files = FileUtils.listFiles(file, false);
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Names are read as numbers and sorted largest first, so 200 comes before 150.
                    // A name that is not a plain number makes Long.parseLong throw
                    // NumberFormatException.
                    return Long.parseLong(o1.getName()) > Long.parseLong(o2.getName()) ? -1 : 1;
                }
            });
            adapter.setFiles(files);
        }
    }

    private CustomStickerAdapter adapter;
    private boolean deleteMode;

    private class CustomStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<File> files;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position) {
            if (getItemViewType(position) == 0) {
                ((CustomAddHolder) holder).bind(position);
            } else {
                ((CustomStickerHolder) holder).bind(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position, @NonNull List<Object> payloads) {
            // With no payload the call falls through to the full bind. Any payload on a sticker
            // tile only re-applies the delete button and leaves the loaded image as is.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (getItemViewType(position) != 0) {
                ((CustomStickerHolder) holder).showDeleteBtn();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            // viewType goes through getItemViewType as if it were a position, which maps 0 to the
            // add tile and 1 to a sticker tile, the same values the adapter produces.
            if (getItemViewType(viewType) == 0) {
                return new CustomAddHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_custom_add, parent, false));
            } else {
                return new CustomStickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker, parent, false));
            }
        }

        public void setFiles(List<File> files) {
            this.files = files;
            notifyDataSetChanged();
            // The add tile is always counted, so more than one item means at least one file
            // exists.
            if (getItemCount() > 1) {
                emptyView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot is kept for the add tile at position 0, even when the list is null.
            return files != null ? files.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    private class CustomAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomAddHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {

        }

        @Override
        public void onClick(View v) {
            PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectParams().setMode(PhotoSelectParams.MODE_MULTIPLE).setMaxCount(6).setListener(new PhotoSelectListener()));
        }
    }

    private class CustomStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final AppCompatImageView stickerItemThumb;
        private final View stickerDeleteBtn;

        public CustomStickerHolder(View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(R.id.stickerDeleteBtn);
            stickerDeleteBtn.setOnClickListener(this);
            stickerItemThumb = itemView.findViewById(R.id.stickerItemThumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            showDeleteBtn();
            // Positions are shifted by one because slot 0 is the add tile.
            File file = adapter.files.get(position - 1);
            ImageLoader.loadImage(mActivity, file.getPath(), stickerItemThumb);
        }


        @Override
        public void onClick(View v) {
            int buttonId = v.getId();
            // The file is looked up from the holder's current position, with the same offset of
            // one.
            File file = adapter.files.get(getAdapterPosition() - 1);
            if (buttonId == R.id.stickerDeleteBtn) {
                FileUtil.delete(file);
                // Reading the folder again rebuilds the list, so positions match the files that
                // remain.
                refresh(0);
            } else {
                // Posts the file path with type 0, while the built-in sticker grid posts type 1.
                EventManager.getInstance().post(new StickerSelectEvent(0, file.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The flag is shared by every tile, so one long press shows or hides the delete
            // buttons on all of them. Returning true consumes the press, so no click follows it.
            deleteMode = !deleteMode;
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
            return true;
        }

        public void showDeleteBtn() {
            stickerDeleteBtn.setVisibility(deleteMode ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
