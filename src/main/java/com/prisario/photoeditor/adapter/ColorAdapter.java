/*
 * Lists a caller-supplied array of colors as ColorButton cells and marks every cell whose color
 * equals the value from SelectionListener.getSelected. Selection is matched by color value, not by
 * position, so if the array holds the same color twice, both cells are marked. A single stroked
 * GradientDrawable is built once in the constructor. It is set as the foreground of each marked
 * cell and cleared from the others. Clicks only report the position and color to the listener, and
 * refreshChecked must be called afterwards to move the mark. setColors replaces the array and
 * rebinds everything.
 */
package com.prisario.photoeditor.adapter;

import camera.pro.video.beauty.camera.R;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtil;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    private BaseActivity activity;
    private int[] colors;
    private final SelectionListener listener;
    private int shape;
    private final GradientDrawable selectedForeground;

    public interface SelectionListener {
        int getSelected();

        void onSelect(int position, int color);
    }

    public ColorAdapter(BaseActivity baseActivity, int[] colors, SelectionListener selectionListener) {
        // Delegates with shape 0, which takes the 4dp corner radius.
        this(baseActivity, 0, colors, selectionListener);
    }

    public ColorAdapter(BaseActivity baseActivity, int shape, int[] colors, SelectionListener selectionListener) {
        this.activity = baseActivity;
        this.shape = shape;
        this.colors = colors;
        this.listener = selectionListener;
        this.selectedForeground = new GradientDrawable();
        this.selectedForeground.setStroke(DensityUtil.dp2px(baseActivity, 2.0f), ContextCompat.getColor(this.activity, R.color.selectionStroke));
        // Shape 1 rounds the mark's corners by 20dp and any other value by 4dp. The same shape is
        // also handed to each ColorButton in ColorHolder.
        this.selectedForeground.setCornerRadius(DensityUtil.dp2px(baseActivity, shape == 1 ? 20 : 4));
    }

    public void refreshChecked() {
        // The "check" payload routes each visible cell to refreshCheckState only and skips
        // setColor.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int position) {
        colorHolder.bind(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind through the two-argument overload.
            super.onBindViewHolder(colorHolder, position, payloads);
        } else {
            colorHolder.refreshCheckState(position);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_color, viewGroup, false));
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // notifyDataSetChanged is needed because the new array may differ in length, so the item
        // count and every cell can change.
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.colors.length;
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(View view) {
            super(view);
            this.colorButton = view.findViewById(R.id.colorButton);
            this.colorButton.setShape(ColorAdapter.this.shape);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            this.colorButton.setColor(ColorAdapter.this.colors[position], false);
            refreshCheckState(position);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The mark does not move here; marks change only after refreshChecked or a rebind.
            ColorAdapter.this.listener.onSelect(adapterPosition, ColorAdapter.this.colors[adapterPosition]);
        }

        public void refreshCheckState(int position) {
            ((FrameLayout) this.itemView).setForeground(ColorAdapter.this.listener.getSelected() == ColorAdapter.this.colors[position] ? ColorAdapter.this.selectedForeground : null);
        }
    }
}
