/*
 * Shows background image thumbnails from a list of path strings fixed at construction, with a
 * check mark on the selected one. The listener owns the selected index and receives the chosen
 * path. Taps on the already selected item are ignored. After a new choice, a "check" payload makes
 * every row re-evaluate only its mark.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;


import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

public class BgImageAdapter extends RecyclerView.Adapter<BgImageAdapter.BgImageHolder> {

    private AppCompatActivity activity;
    private BgImageListener listener;
    private List<String> paths;

    public BgImageAdapter(AppCompatActivity activity, List<String> paths, BgImageListener listener) {
        this.activity = activity;
        this.paths = paths;
        this.listener = listener;
    }

    public void refreshAllChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class BgImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageIcon, imageSelect;

        public BgImageHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            imageSelect = itemView.findViewById(R.id.image_select);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadBgImage(activity, paths.get(position), imageIcon);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // Skipping the selected item avoids re-notifying the listener and refreshing every row
            // when nothing changes.
            if (listener.getSelectedIndex() != adapterPosition) {
                // The listener must store adapterPosition as its selected index here, since
                // refreshCheckState compares each row against getSelectedIndex.
                listener.onImageSelected(adapterPosition, paths.get(adapterPosition));
                refreshAllChecks();
            }
        }

        public void refreshCheckState(int position) {
            // If the listener returns an index outside 0 to getItemCount() - 1, no row shows the
            // mark.
            imageSelect.setVisibility(listener.getSelectedIndex() == position ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BgImageHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BgImageHolder holder, int position, @NonNull List<Object> payloads) {
        // Non-empty payloads only toggle the mark; an empty list goes through super to the full
        // bind, which also reloads the thumbnail.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else holder.refreshCheckState(position);
    }

    @NonNull
    @Override
    public BgImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_bg_image, parent, false);
        return new BgImageHolder(view);
    }

    @Override
    public int getItemCount() {
        // The paths list must not be null, since its size is read directly.
        return paths.size();
    }

    public interface BgImageListener {
        void onImageSelected(int position, String asset);

        int getSelectedIndex();
    }
}
