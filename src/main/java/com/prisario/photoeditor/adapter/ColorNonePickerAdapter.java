/*
 * Lays out a "none" cell, a color-picker cell and then the palette from R.array.colorsArray, all
 * as ColorButton cells. The marks come from three listener answers. isNoneHighlighted marks the
 * none cell, and isPickerSelected marks the picker and suppresses all palette marks. Otherwise, a
 * palette cell is marked when its color equals getSelected. The picker cell has no color of its
 * own: refreshCheckState paints it with getSelected, so a "check" refresh from refreshChecked
 * updates both its color and its mark. indexOfColor turns a color back into an item position.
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

public class ColorNonePickerAdapter extends RecyclerView.Adapter<ColorNonePickerAdapter.ColorHolder> {
    private BaseActivity activity;
    private int[] colors;
    private SelectionListener listener;
    private int shape;
    private int theme;
    private final GradientDrawable selectedForeground;


    public interface SelectionListener {
        int getSelected();

        boolean isNoneHighlighted();

        boolean isPickerSelected();

        void onSelect(int position, int color);
    }


    public ColorNonePickerAdapter(BaseActivity baseActivity, SelectionListener selectionListener) {
        // Uses theme 0 and shape 0, so the mark's corners are rounded by 4dp.
        this(baseActivity, 0, 0, selectionListener);
    }

    public ColorNonePickerAdapter(BaseActivity baseActivity, int theme, int shape, SelectionListener selectionListener) {
        this.activity = baseActivity;
        this.theme = theme;
        this.shape = shape;
        this.listener = selectionListener;
        this.colors = baseActivity.getResources().getIntArray(R.array.colorsArray);
        this.selectedForeground = new GradientDrawable();
        this.selectedForeground.setStroke(DensityUtil.dp2px(baseActivity, 2.0f), ContextCompat.getColor(this.activity, R.color.selectionStroke));
        // Shape 1 rounds the mark by 20dp and any other shape by 4dp.
        this.selectedForeground.setCornerRadius(DensityUtil.dp2px(baseActivity, shape == 1 ? 20 : 4));
    }

    // Position 0 is "none", position 1 the picker; palette colors start at position 2.
    public int indexOfColor(int color, boolean picked) {
        // When picked is true the picker position is returned, whatever the color.
        if (picked) {
            return 1;
        }
        // A linear scan that returns the first match, so with duplicate palette entries the
        // earlier position wins. For example, with colors {A, B, C} and color B, index 1 matches
        // and position 3 is returned. A color not in the palette falls through to 0, the none
        // position.
        int index = 0;
        while (true) {
            int[] colors = this.colors;
            if (index >= colors.length) {
                return 0;
            }
            if (colors[index] == color) {
                return index + 2;
            }
            index++;
        }
    }

    public void refreshChecked() {
        // Any payload makes each visible cell skip bind and run only refreshCheckState.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int position) {
        colorHolder.bind(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payload, the base class calls the two-argument overload for a full bind.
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
        // Two leading items, none and picker, come before the palette, so 10 colors give 12 items.
        return this.colors.length + 2;
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(View view) {
            super(view);
            this.colorButton = view.findViewById(R.id.colorButton);
            this.colorButton.setTheme(ColorNonePickerAdapter.this.theme);
            this.colorButton.setShape(ColorNonePickerAdapter.this.shape);
            view.setOnClickListener(this);
        }

        /**
         * Style 0 is used for "none", 1 for the picker, and 3 for palette cells, which read
         * colors[position - 2].
         */
        public void bind(int position) {
            if (position == 0) {
                this.colorButton.setStyle(0);
            } else if (position == 1) {
                this.colorButton.setStyle(1);
            } else {
                this.colorButton.setStyle(3);
                this.colorButton.setColor(ColorNonePickerAdapter.this.colors[position - 2], false);
            }
            // Runs after setColor so that palette cells compare against their new color, not one
            // kept from a recycled row.
            refreshCheckState(position);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == 0 || adapterPosition == 1) {
                // Both the none cell and the picker cell report color 0, so the listener tells
                // them apart by position.
                ColorNonePickerAdapter.this.listener.onSelect(adapterPosition, 0);
            } else {
                ColorNonePickerAdapter.this.listener.onSelect(adapterPosition, ColorNonePickerAdapter.this.colors[adapterPosition - 2]);
            }
        }

        public void refreshCheckState(int position) {
            GradientDrawable gradientDrawable = null;
            if (position == 0) {
                // The none cell never gets a color; only the listener's flag decides its mark.
                FrameLayout frameLayout = (FrameLayout) this.itemView;
                if (ColorNonePickerAdapter.this.listener.isNoneHighlighted()) {
                    gradientDrawable = ColorNonePickerAdapter.this.selectedForeground;
                }
                frameLayout.setForeground(gradientDrawable);
            } else if (position == 1) {
                // The picker cell only displays getSelected and takes the mark when isPickerSelected
                // is true. Otherwise it is reset to color 0 with no mark.
                if (!ColorNonePickerAdapter.this.listener.isPickerSelected()) {
                    // Clearing the color stops a recycled picker cell from showing an earlier
                    // pick.
                    this.colorButton.setColor(0, false);
                    ((FrameLayout) this.itemView).setForeground(null);
                    return;
                }
                // The picker shows whatever getSelected returns, so while isPickerSelected holds,
                // the listener's selected value is the picked color.
                this.colorButton.setColor(ColorNonePickerAdapter.this.listener.getSelected(), true);
                ((FrameLayout) this.itemView).setForeground(ColorNonePickerAdapter.this.selectedForeground);
            } else {
                // Palette cells are excluded while isPickerSelected is true. This way a picked color
                // that equals a palette value marks only the picker cell.
                boolean selected = !ColorNonePickerAdapter.this.listener.isPickerSelected() && ColorNonePickerAdapter.this.listener.getSelected() == this.colorButton.getColor();
                FrameLayout frameLayout = (FrameLayout) this.itemView;
                if (selected) {
                    gradientDrawable = ColorNonePickerAdapter.this.selectedForeground;
                }
                frameLayout.setForeground(gradientDrawable);
            }
        }
    }
}
