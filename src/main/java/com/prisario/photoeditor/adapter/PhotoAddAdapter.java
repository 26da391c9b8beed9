/*
 * Shows a photo grid whose first cell is a fixed "add picture" tile, followed by the photos given
 * to setPhotos, and marks the selection with frames, number badges, check marks and delete
 * buttons. Adapter position p maps to photos.get(p - 1), and the count is one more than the list
 * size, so a null list still shows the add tile alone. A holder bound to the add tile stores a
 * null photo. refreshCheck and onLongClick use that null to skip selection handling, while onClick
 * still passes it to the listener. Selection numbers come from listener.getSelectedIndex, the mode
 * field decides which decorations a selected photo gets, and setMode rebinds all cells with the
 * "check" payload.
 */
package com.prisario.photoeditor.adapter;

import camera.pro.video.beauty.camera.R;
import camera.pro.video.beauty.camera.R.drawable;
import camera.pro.video.beauty.camera.R.id;
import camera.pro.video.beauty.camera.R.layout;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

public class PhotoAddAdapter extends RecyclerView.Adapter<PhotoAddAdapter.PhotoHolder> {
    private AppCompatActivity activity;
    private List<Photo> photos;
    private boolean multiSelect;
    private OnPhotoAddActionListener listener;
    /**
     * Display mode read by refreshCheck. With 0, a selected photo can show the check mark or the
     * delete button; with any other value it shows only the frame and, in multi-select, its
     * number.
     */
    private int mode = 0;

    /**
     * Defaults to multi-select.
     */
    public PhotoAddAdapter(AppCompatActivity activity, OnPhotoAddActionListener listener) {
        this(activity, true, listener);
    }

    public PhotoAddAdapter(AppCompatActivity activity, boolean multiSelect, OnPhotoAddActionListener listener) {
        this.activity = activity;
        this.multiSelect = multiSelect;
        this.listener = listener;
    }

    public int getMode() {
        return mode;
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Position 0 binds null for the add tile. With three photos, positions 1 to 3 show photos 0 to
     * 2.
     */
    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // position 0 is the "add" entry
        holder.bind(position == 0 ? null : photos.get(position - 1));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck();
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(activity).inflate(layout.i_photo, parent, false));
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        refreshCheckStates();
    }

    @Override
    public int getItemCount() {
        // The extra cell is the add tile: a list of 4 photos gives 5 cells, and a null list gives
        // 1.
        return photos == null ? 1 : photos.size() + 1;
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView ivPhoto;
        private ImageView ivSelectFrame;
        private TextView tvSelectSize;
        private ImageView ivSelected;
        private ImageView ivDelete;

        private Photo photo;

        public PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(id.iv_photo);
            ivSelectFrame = itemView.findViewById(id.iv_select_frame);
            tvSelectSize = itemView.findViewById(id.tv_select_size);
            ivSelected = itemView.findViewById(id.iv_selected);
            ivDelete = itemView.findViewById(id.iv_delete);

            // The delete icon shares this click listener; onClick tells it apart from the cell by
            // its view id.
            ivDelete.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(Photo photo) {
            this.photo = photo;
            if (photo == null) {
                // The add tile gets a grey background and a centered icon. The photo branch resets
                // background and scale type because a holder can be recycled between the tile and
                // photo cells, which share one layout.
                ivPhoto.setBackground(new ColorDrawable(ContextCompat.getColor(activity, R.color.t_ff8e8e93)));
                ivPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.loadAddIcon(activity, ivPhoto);
                ivPhoto.setImageResource(drawable.sc_add_picture);
            } else {
                ivPhoto.setBackground(null);
                ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(activity, photo.getData(), ivPhoto);
            }
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == id.iv_delete) {
                listener.onPhotoDeleteClick(getAdapterPosition(), photo);
            } else {
                // On the add tile the photo passed here is null and the position is 0.
                listener.onPhotoClick(getAdapterPosition(), photo);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The add tile ignores long presses but still consumes them by returning true.
            if (photo != null) {
                listener.onPhotoLongClick(photo);
            }
            return true;
        }

        public void refreshCheck() {
            // The add tile hides every selection decoration, whatever the mode.
            if (photo == null) {
                ivSelectFrame.setVisibility(View.GONE);
                tvSelectSize.setVisibility(View.GONE);
                ivSelected.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            } else {
                // An index of 0 hides every decoration in all modes. In mode 0, a selected photo
                // with multi-select shows the frame, its number and the delete button; without
                // multi-select it shows the frame and the check mark.
                int index = listener.getSelectedIndex(photo);
                if (mode == 0) {
                    ivSelectFrame.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                    tvSelectSize.setText(String.valueOf(index));
                    tvSelectSize.setVisibility(index == 0 ? View.GONE : (multiSelect ? View.VISIBLE : View.GONE));
                    ivSelected.setVisibility(index == 0 ? View.GONE : (multiSelect ? View.GONE : View.VISIBLE));
                    ivDelete.setVisibility(index == 0 ? View.GONE : (multiSelect ? View.VISIBLE : View.GONE));
                } else if (mode == 2) {
                    ivSelectFrame.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                    tvSelectSize.setText(String.valueOf(index));
                    tvSelectSize.setVisibility(index == 0 ? View.GONE : (multiSelect ? View.VISIBLE : View.GONE));
                    ivSelected.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivSelectFrame.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                    tvSelectSize.setText(String.valueOf(index));
                    tvSelectSize.setVisibility(index == 0 ? View.GONE : (multiSelect ? View.VISIBLE : View.GONE));
                    ivSelected.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface OnPhotoAddActionListener {
        void onPhotoClick(int position, Photo photo);

        void onPhotoDeleteClick(int position, Photo photo);

        int getSelectedIndex(Photo photo);

        void onPhotoLongClick(Photo photo);
    }
}
