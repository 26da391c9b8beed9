/*
 * Shows a leading "none" cell followed by the palette loaded from R.array.colorsArray, all as
 * ColorButton cells styled by the given theme and shape. Each item position p above zero maps to
 * colors[p - 1], so an array of 10 colors gives 11 items. The none cell is marked when the
 * listener's isNoneHighlighted is true. Each palette cell is marked when its color equals
 * getSelected, so a palette holding a color twice marks both cells. Taps go to onSelect, and
 * refreshChecked redraws only the marks of every cell through the "check" payload.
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

public class ColorNoneAdapter extends RecyclerView.Adapter<ColorNoneAdapter.ColorHolder> {
    private BaseActivity activity;
    private int[] colors;
    private SelectionListener listener;
    private int shape;
    private int theme;
    private final GradientDrawable selectedForeground;


    public interface SelectionListener {
        int getSelected();

        boolean isNoneHighlighted();

        void onSelect(int position, int color);
    }


    public ColorNoneAdapter(BaseActivity baseActivity, SelectionListener selectionListener) {
        // Uses theme 0 and shape 0, which is the 4dp corner case.
        this(baseActivity, 0, 0, selectionListener);
    }

    /**
     * A shape of 1 gives a 20dp corner radius and anything else
     * gives 4dp.
     */
    public ColorNoneAdapter(BaseActivity baseActivity, int theme, int shape, SelectionListener selectionListener) {
        this.activity = baseActivity;
        this.theme = theme;
        this.shape = shape;
        this.listener = selectionListener;
        // The palette is read once here from resources and is not reassigned for the adapter's
        // life.
        this.colors = baseActivity.getResources().getIntArray(R.array.colorsArray);
        this.selectedForeground = new GradientDrawable();
        this.selectedForeground.setStroke(DensityUtil.dp2px(baseActivity, 2.0f), ContextCompat.getColor(this.activity, R.color.selectionStroke));
        this.selectedForeground.setCornerRadius(DensityUtil.dp2px(baseActivity, shape == 1 ? 20 : 4));
    }

    public void refreshChecked() {
        // Passing the payload makes onBindViewHolder take the mark-only path, which leaves styles
        // and colors as they were bound.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int position) {
        colorHolder.bind(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(colorHolder, position, payloads);
        } else {
            colorHolder.refreshCheckState(position);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_color, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // One extra item for the none cell at position 0.
        return this.colors.length + 1;
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(View view) {
            super(view);
            this.colorButton = view.findViewById(R.id.colorButton);
            this.colorButton.setTheme(ColorNoneAdapter.this.theme);
            this.colorButton.setShape(ColorNoneAdapter.this.shape);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                // The none cell gets style 0 and no setColor call.
                this.colorButton.setStyle(0);
            } else {
                this.colorButton.setStyle(3);
                this.colorButton.setColor(ColorNoneAdapter.this.colors[position - 1], false);
            }
            // Called after setColor so that the comparison reads this cell's new color and not one
            // left over from a recycled row.
            refreshCheckState(position);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The none cell reports color 0, so only the position separates it from a palette
            // entry whose value is 0. For example, tapping position 3 reports colors[2].
            ColorNoneAdapter.this.listener.onSelect(adapterPosition, adapterPosition == 0 ? 0 : ColorNoneAdapter.this.colors[adapterPosition - 1]);
        }

        public void refreshCheckState(int position) {
            GradientDrawable gradientDrawable = null;
            if (position == 0) {
                FrameLayout frameLayout = (FrameLayout) this.itemView;
                if (ColorNoneAdapter.this.listener.isNoneHighlighted()) {
                    gradientDrawable = ColorNoneAdapter.this.selectedForeground;
                }
                frameLayout.setForeground(gradientDrawable);
                // Returning here keeps the none cell out of the color comparison below.
                return;
            }
            // Compares with the color that bind last set on the button, which equals
            // colors[position - 1] after a full bind.
            boolean selected = ColorNoneAdapter.this.listener.getSelected() == this.colorButton.getColor();
            FrameLayout frameLayout = (FrameLayout) this.itemView;
            if (selected) {
                gradientDrawable = ColorNoneAdapter.this.selectedForeground;
            }
            frameLayout.setForeground(gradientDrawable);
        }
    }
}
