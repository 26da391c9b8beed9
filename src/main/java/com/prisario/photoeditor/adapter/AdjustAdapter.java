/*
 * Shows a row of adjustment items, each with an icon and name from AdjustResources and a value
 * label read from the CameraFilter at the same position. The hosting screen supplies the filter
 * list through setAdjustList. Through AdjustListener it both owns the selected index and hears
 * about taps. A tap reports the item to the listener and then posts a "check" payload to every
 * row. Each bound row then re-runs only its colour and value refresh against the listener's
 * current index, instead of rebinding icon and name.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.utils.AdjustResources;

import filter.CameraFilter;
import adjust.AdjustValueUtils;

import java.util.List;

/**
 * 调整适配器
 */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustHolder> {

    /**
     * Icon and name resource lists are read by the same position as adjustItems, so they must hold
     * at least as many entries as the filter list or binding throws.
     */
    private List<Integer> nameIds, iconIds;
    private List<CameraFilter> adjustItems;
    private AdjustListener listener;

    private AppCompatActivity activity;
    private int selectedColor, normalColor;

    public AdjustAdapter(AppCompatActivity activity, AdjustListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.iconIds = AdjustResources.getIconIds(false);
        this.nameIds = AdjustResources.getNameIds(false);
        this.selectedColor = ContextCompat.getColor(activity, R.color.colorSelected);
        this.normalColor = ContextCompat.getColor(activity, R.color.colorNormal);
    }

    /**
     * Passing a payload makes RecyclerView route each visible row to the three-argument
     * onBindViewHolder, which only recolours the row and updates its value label.
     */
    private void refreshAllChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvAdjustName, tvAdjustValue;
        private ImageView ivAdjustThumb;

        public AdjustHolder(View itemView) {
            super(itemView);
            ivAdjustThumb = itemView.findViewById(R.id.iv_adjust_thumb);
            tvAdjustName = itemView.findViewById(R.id.tv_adjust_name);
            tvAdjustValue = itemView.findViewById(R.id.tv_adjust_value);
            itemView.setOnClickListener(this);
        }

        private void onBind(int position) {
            ivAdjustThumb.setImageResource(iconIds.get(position));
            tvAdjustName.setText(nameIds.get(position));
            onRefresh(position);
        }

        private void onRefresh(int position) {
            // Selection is never stored here; it is read from the listener on each refresh, so the
            // listener must already hold the new index before refreshAllChecks runs.
            if (listener.getSelectedIndex() == position) {
                ivAdjustThumb.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(selectedColor);
                tvAdjustValue.setTextColor(selectedColor);
            } else {
                ivAdjustThumb.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(normalColor);
                tvAdjustValue.setTextColor(normalColor);
            }

            CameraFilter gpuImageFilter = adjustItems.get(position);
            boolean shown = AdjustValueUtils.isShown(gpuImageFilter);
            // The value label is hidden only for an unselected row whose filter AdjustValueUtils
            // reports as shown. For example, with selected index 2, row 5 with isShown true
            // becomes INVISIBLE, while row 2 always shows its formatted value.
            boolean notRefresh = listener.getSelectedIndex() != position && shown;
            // INVISIBLE rather than GONE keeps the label's space in the layout while it is hidden.
            tvAdjustValue.setVisibility(notRefresh ? View.INVISIBLE : View.VISIBLE);
            if (!notRefresh) {
                int progress = AdjustValueUtils.getValue(gpuImageFilter);
                boolean isNegative = AdjustValueUtils.isNegative(gpuImageFilter);
                tvAdjustValue.setText(AdjustValueUtils.format(progress, isNegative));
            }
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            CameraFilter item = adjustItems.get(adapterPosition);
            int progress = AdjustValueUtils.getValue(item);
            boolean isNegative = AdjustValueUtils.isNegative(item);
            // The label is set at once for the tapped row; the payload refresh below then
            // recomputes it for every row.
            tvAdjustValue.setText(AdjustValueUtils.format(progress, isNegative));

            // The listener is told first, so getSelectedIndex can return the tapped position when
            // refreshAllChecks triggers onRefresh.
            listener.onAdjustSelected(adapterPosition, item);
            refreshAllChecks();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AdjustHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull AdjustHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; super forwards to the two-argument overload,
        // which sets icon and name before refreshing.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.onRefresh(position);
    }

    @NonNull
    @Override
    public AdjustHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdjustHolder(LayoutInflater.from(activity).inflate(R.layout.item_adjust, parent, false));
    }

    public void setAdjustList(List<CameraFilter> adjustItems) {
        this.adjustItems = adjustItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until setAdjustList supplies a list, so no row is bound against a null adjustItems.
        return adjustItems == null ? 0 : adjustItems.size();
    }

    public interface AdjustListener {
        void onAdjustSelected(int pos, CameraFilter gpuImageFilter);

        int getSelectedIndex();
    }
}
