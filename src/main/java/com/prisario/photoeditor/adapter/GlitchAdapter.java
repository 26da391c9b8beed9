/*
 * Shows a list of CameraFilter entries as thumbnail cells and marks the one the listener reports
 * as selected. A full bind sets the thumbnail and name, but position 0 gets a fixed "none" icon
 * and label instead of the item's own. Full and partial binds both end in onRefresh, which
 * compares the row's item with listener.getSelectedItem() to show or hide a selection frame. A
 * click on an unselected item hands it to onItemSelected and then rebinds every row with the
 * "check" payload. The adapter keeps no selection state of its own; the listener holds it.
 */
package com.prisario.photoeditor.adapter;

import filter.CameraFilter;
import camera.pro.video.beauty.camera.R;
import camera.pro.video.beauty.camera.R.drawable;
import camera.pro.video.beauty.camera.R.id;
import camera.pro.video.beauty.camera.R.layout;
import camera.pro.video.beauty.camera.R.string;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchHolder> {
    private AppCompatActivity activity;
    private List<CameraFilter> items;
    /**
     * Supplies both the current selection and the selection handler; onClick and onRefresh call
     * equals on getSelectedItem(), so it has to return a non-null item.
     */
    private OnGlitchSelectListener listener;

    public GlitchAdapter(AppCompatActivity activity, List<CameraFilter> items, OnGlitchSelectListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /**
     * The non-null "check" payload sends every row through the three-argument onBindViewHolder,
     * which redraws only the selection frame and leaves thumbnails and names as they are.
     */
    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(GlitchHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public void onBindViewHolder(GlitchHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind, which the base class forwards to the
        // two-argument overload; any payload, such as "check", runs only onRefresh.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.onRefresh(position);
        }
    }

    @Override
    public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GlitchHolder(LayoutInflater.from(activity).inflate(layout.i_glitch, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivGlitchThumb;
        private TextView tvGlitchName;
        private ImageView ivSelectFrame;

        public GlitchHolder(View itemView) {
            super(itemView);
            ivGlitchThumb = itemView.findViewById(id.iv_thumb);
            tvGlitchName = itemView.findViewById(id.tv_glitch_name);
            ivSelectFrame = itemView.findViewById(id.iv_select_frame);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // the first entry stands for "no effect"
            if (position == 0) {
                ivGlitchThumb.setImageResource(drawable.sc_mosaic_none);
                tvGlitchName.setText(string.menu_none);
            } else {
                CameraFilter item = items.get(position);
                ivGlitchThumb.setImageResource(item.getThumb());
                tvGlitchName.setText(item.getName());
            }

            onRefresh(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Clicking the item that is already selected returns early, so the listener is not
            // notified again and no rebind happens.
            if (listener.getSelectedItem().equals(items.get(position))) {
                return;
            }
            listener.onItemSelected(position, items.get(position));
            refreshCheckStates();
        }

        public void onRefresh(int position) {
            if (listener.getSelectedItem().equals(items.get(position))) {
                ivSelectFrame.setVisibility(View.VISIBLE);
                if (position == 0) {
                    // Position 0 gets a transparent background and its own selected image, while
                    // real filters get the dark frame color and the frame drawable.
                    ivSelectFrame.setBackgroundColor(0);
                    ivSelectFrame.setImageResource(drawable.sc_mosaic_list_none_selected);
                } else {
                    ivSelectFrame.setBackgroundColor(ContextCompat.getColor(activity, R.color.t_ff353a47));
                    ivSelectFrame.setImageResource(drawable.sc_select_mosaic_frame);
                }
            } else {
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }

    public interface OnGlitchSelectListener {
        void onItemSelected(int position, CameraFilter item);

        CameraFilter getSelectedItem();
    }
}
