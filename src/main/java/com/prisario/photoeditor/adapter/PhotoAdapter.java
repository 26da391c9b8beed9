/*
 * Lists photos in a grid and shows each one's selection state, which the adapter does not store
 * but reads per cell from listener.getSelectedIndex. Photos arrive through setPhotos, which swaps
 * the list and rebinds everything; until then the list is null and the count is 0. A full bind
 * loads the image and then calls refreshCheck, while a partial bind with a payload, as sent by
 * refreshCheckStates, calls refreshCheck alone. Taps and long presses go to the listener with the
 * adapter position, and the adapter does not refresh itself afterwards, so refreshCheckStates has
 * to be called for the cells to redraw.
 */
package com.prisario.photoeditor.adapter;

import camera.pro.video.beauty.camera.R.id;
import camera.pro.video.beauty.camera.R.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private AppCompatActivity activity;
    private List<Photo> photos;
    /**
     * Chooses in refreshCheck between numbered selection badges (true) and a single check mark
     * (false).
     */
    private boolean multiSelect;
    private OnPhotoActionListener listener;

    public PhotoAdapter(AppCompatActivity activity, boolean multiSelect, OnPhotoActionListener listener) {
        this.activity = activity;
        this.multiSelect = multiSelect;
        this.listener = listener;
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bind(photos.get(position));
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

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView ivPhoto;
        private ImageView ivSelectFrame;
        private TextView tvSelectSize;
        private ImageView ivSelected;
        private ImageView ivDelete;
        /**
         * The Photo last bound to this holder; the click handler and refreshCheck read it instead
         * of looking the position up again.
         */
        private Photo photo;

        public PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(id.iv_photo);
            ivSelectFrame = itemView.findViewById(id.iv_select_frame);
            tvSelectSize = itemView.findViewById(id.tv_select_size);
            ivSelected = itemView.findViewById(id.iv_selected);
            ivDelete = itemView.findViewById(id.iv_delete);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(Photo photo) {
            this.photo = photo;
            ImageLoader.loadImage(activity, photo.getData(), ivPhoto);
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            listener.onPhotoClick(getAdapterPosition(), photo);
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press passes the whole current list, not just the pressed photo, along with
            // the pressed position.
            listener.onPhotoLongClick(getAdapterPosition(), photos);
            // Returning true consumes the long press so the ordinary click does not also fire.
            return true;
        }

        public void refreshCheck() {
            // 0 means the photo is not selected
            int index = listener.getSelectedIndex(photo);
            // In multi-select mode the index doubles as the badge text, so index 3 shows the frame
            // and the label "3"; in single-select mode a non-zero index shows the frame and the
            // check mark and keeps the number hidden.
            if (multiSelect) {
                ivSelectFrame.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                tvSelectSize.setText(String.valueOf(index));
                tvSelectSize.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                ivSelected.setVisibility(View.GONE);
            } else {
                ivSelectFrame.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                tvSelectSize.setVisibility(View.GONE);
                ivSelected.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
            }
            // The delete button is hidden in both modes.
            ivDelete.setVisibility(View.GONE);
        }
    }

    public interface OnPhotoActionListener {
        void onPhotoClick(int position, Photo photo);

        int getSelectedIndex(Photo photo);

        void onPhotoLongClick(int position, List<Photo> photos);
    }
}
