/*
 * Shows a row of gradient swatches, one ColorGradientButton per GradientEntity from the list given
 * at construction. The listener holds the current selection and is told of taps. After each tap a
 * "check" payload goes to all rows, so each one redraws only its selection foreground. Selection
 * is matched by equals against the listener's entity, not by position.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.view.ColorGradientButton;

import java.util.List;

import gradient.GradientEntity;

public class BgGradientAdapter extends RecyclerView.Adapter<BgGradientAdapter.BgGradientHolder> {

    private AppCompatActivity activity;
    private BgGradientListener listener;
    private List<GradientEntity> colors;

    public BgGradientAdapter(AppCompatActivity activity, List<GradientEntity> colors, BgGradientListener listener) {
        this.activity = activity;
        this.colors = colors;
        this.listener = listener;
    }

    public void refreshAllChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class BgGradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ColorGradientButton colorGradientButton;
        /**
         * Entity bound to this holder, kept so clicks and payload refreshes use it without reading
         * the list.
         */
        private GradientEntity colorEntity;

        public BgGradientHolder(@NonNull View itemView) {
            super(itemView);
            colorGradientButton = itemView.findViewById(R.id.color_gradient_button);
            // Radius is set once per holder because it does not depend on the bound entity.
            colorGradientButton.setRadius(0);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            this.colorEntity = colors.get(position);
            colorGradientButton.setGradientType(colorEntity.getGradientType());
            colorGradientButton.setOrientation(colorEntity.getOrientation());
            colorGradientButton.setColors(colorEntity.getColors());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // The listener must record the new selection before refreshAllChecks, since each row's
            // state is read back from getSelectedColor.
            listener.onColorSelected(adapterPosition, colorEntity);
            refreshAllChecks();
        }

        public void refreshCheckState(int position) {
            // Uses equals, so an equal entity is highlighted even if it is a different instance. A
            // null selection highlights no row. The cast requires the item layout's root to be a
            // FrameLayout.
            if (colorEntity.equals(listener.getSelectedColor())) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, R.drawable.bg_item_selected));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BgGradientHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BgGradientHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else holder.refreshCheckState(position);
    }

    @NonNull
    @Override
    public BgGradientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_bg_gradient, parent, false);
        return new BgGradientHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return colors.size();
    }

    public interface BgGradientListener {
        GradientEntity getSelectedColor();

        void onColorSelected(int position, GradientEntity entity);
    }
}
