/*
 * Shows the photos held by a PhotoSelectCallback as thumbnails, each with a delete control, and
 * gives visual feedback while a cell is dragged. The list reference is fetched once in the
 * constructor, so changes made to that same list appear after the adapter is notified, but a list
 * the callback later replaces is not picked up. Tapping the delete control reports the cell's
 * adapter position to callback.onItemClick. The holders implement DragStateListener:
 * onItemDragStart hides the delete control and enlarges and fades the cell, and onItemDragEnd
 * restores both.
 */
package com.prisario.photoeditor.adapter;

import camera.pro.video.beauty.camera.R.id;
import camera.pro.video.beauty.camera.R.layout;

import drag.DragStateListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoSelectHolder> {

    private List<Photo> photos;
    private PhotoSelectActivity activity;
    private PhotoSelectCallback callback;

    public PhotoSelectAdapter(PhotoSelectActivity activity, PhotoSelectCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.photos = callback.getPhotos();
    }

    @Override
    public void onBindViewHolder(PhotoSelectHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public PhotoSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoSelectHolder(LayoutInflater.from(activity).inflate(layout.i_photo_selected, parent, false));
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragStateListener {

        private ImageView ivPhoto;

        public PhotoSelectHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(id.iv_photo);
            // Only the delete view listens for clicks; tapping the thumbnail itself does nothing
            // here.
            itemView.findViewById(id.v_delete).setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadImage(activity, photos.get(position).getData(), ivPhoto);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            callback.onItemClick(position);
        }

        @Override
        public void onItemDragEnd() {
            itemView.findViewById(id.v_delete).setVisibility(View.VISIBLE);
            itemView.clearAnimation();
        }

        @Override
        public void onItemDragStart () {
            itemView.findViewById(id.v_delete).setVisibility(View.GONE);
            AnimationSet animationSet = new AnimationSet(true);
            // Scales from 100% to 110% around the cell's center while alpha drops to 0.8, both
            // over the 200 ms set below.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            // setFillAfter keeps the enlarged, faded look after the animation ends, until
            // onItemDragEnd calls clearAnimation.
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }
    }
}
