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

/**
 * One cell per color in the array. The selected cell gets a stroked foreground. The selection is
 * matched by color value, not position, so duplicate colors are both marked.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    private BaseActivity activity;
    private int[] colors;
    private final SelectionListener listener;
    private int shape;
    private final GradientDrawable selectedForeground;

    public interface SelectionListener {
        int getSelected();

        void onSelect(int i, int i2);
    }

    public ColorAdapter(BaseActivity baseActivity, int[] iArr, SelectionListener selectionListener) {
        this(baseActivity, 0, iArr, selectionListener);
    }

    /**
     * A shape of 1 gives a corner radius of 20dp and any other value gives 4dp. The stroke is 2dp
     * in the selectionStroke color. Every marked cell shares this one drawable instance.
     */
    public ColorAdapter(BaseActivity baseActivity, int i, int[] iArr, SelectionListener selectionListener) {
        this.activity = baseActivity;
        this.shape = i;
        this.colors = iArr;
        this.listener = selectionListener;
        this.selectedForeground = new GradientDrawable();
        this.selectedForeground.setStroke(DensityUtil.dp2px(baseActivity, 2.0f), ContextCompat.getColor(this.activity, R.color.selectionStroke));
        this.selectedForeground.setCornerRadius(DensityUtil.dp2px(baseActivity, (float) (i == 1 ? 20 : 4)));
    }

    /**
     * The "check" payload repaints only the selection foreground and skips setColor.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int i) {
        colorHolder.bind(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int i, List<Object> list) {
        if (list.isEmpty()) {
            super.onBindViewHolder(colorHolder, i, list);
        } else {
            colorHolder.refreshCheckState(i);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_color, viewGroup, false));
    }

    /**
     * The array reference is kept as given, and all cells are rebound.
     */
    public void setColors(int[] iArr) {
        this.colors = iArr;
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
            // The item root must be a FrameLayout, because refreshCheckState casts it to set the
            // foreground.
            ColorButton colorButton2 = (ColorButton) view.findViewById(R.id.colorButton);
            this.colorButton = colorButton2;
            colorButton2.setShape(ColorAdapter.this.shape);
            view.setOnClickListener(this);
        }

        public void bind(int i) {
            this.colorButton.setColor(ColorAdapter.this.colors[i], false);
            refreshCheckState(i);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // Nothing is refreshed here. The caller has to call refreshChecked after updating its
            // selection, or the old mark stays.
            ColorAdapter.this.listener.onSelect(adapterPosition, ColorAdapter.this.colors[adapterPosition]);
        }

        /**
         * A selected color that is not in the array marks no cell.
         */
        public void refreshCheckState(int i) {
            ((FrameLayout) this.itemView).setForeground(ColorAdapter.this.listener.getSelected() == ColorAdapter.this.colors[i] ? ColorAdapter.this.selectedForeground : null);
        }
    }
}
