/*
 * Lists aspect-ratio choices as cells with an icon and a name and colors the selected one.
 * Selection lives in the listener: isRatioSelected decides the color on each bind. A click calls
 * onRatioClick and then refreshCheckStates, which rebinds every cell with the "check" payload so
 * that only the colors are updated. Selected cells take a color from resources and the others a
 * fixed grey, applied to both the icon tint and the text.
 */
package com.prisario.photoeditor.adapter;

import camera.pro.video.beauty.camera.R;
import camera.pro.video.beauty.camera.R.id;
import camera.pro.video.beauty.camera.R.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {

    private AppCompatActivity activity;
    private List<RatioEntity> ratios;
    private OnRatioSelectListener listener;
    /**
     * Resolved once in the constructor, so both colors stay fixed for the adapter's lifetime.
     */
    private int selectedColor;
    private int unselectedColor;

    public interface OnRatioSelectListener {
        boolean isRatioSelected(RatioEntity ratio);

        void onRatioClick(RatioEntity ratio);
    }

    public RatioAdapter(AppCompatActivity activity, List<RatioEntity> ratios, OnRatioSelectListener listener) {
        this.activity = activity;
        this.ratios = ratios;
        this.listener = listener;
        this.selectedColor = ContextCompat.getColor(activity, R.color.t_ff008dfe);
        this.unselectedColor = 0xff8e8e8e;
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // Empty payloads mean a full bind; any payload only recolors the cell from the stored
            // ratioEntity.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(activity).inflate(layout.i_ratio, parent, false));
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        private TextView tvName;
        /**
         * Set by bind; onClick and refreshCheckState use this field and not the position argument.
         */
        private RatioEntity ratioEntity;

        public RatioHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(id.iv_icon);
            tvName = itemView.findViewById(id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            ratioEntity = ratios.get(position);
            ivIcon.setImageResource(ratioEntity.getDrawableId());
            tvName.setText(ratioEntity.getRatioName());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            listener.onRatioClick(ratioEntity);
            // Redraws all cells, not just this one, so the ratio selected before loses its color
            // while the new one gains it.
            refreshCheckStates();
        }

        public void refreshCheckState(int position) {
            if (listener.isRatioSelected(ratioEntity)) {
                ivIcon.setColorFilter(selectedColor);
                tvName.setTextColor(selectedColor);
            } else {
                ivIcon.setColorFilter(unselectedColor);
                tvName.setTextColor(unselectedColor);
            }
        }
    }
}
