/*
 * Lists a color-picker cell at position 0 followed by the palette from R.array.colorsArray, so
 * palette color i sits at position i + 1 and 10 colors give 11 items. The listener drives every
 * mark. When isPickerSelected is true, the picker cell takes both the mark and the displayed
 * color. Otherwise, a palette cell is marked when its color equals getSelected. Taps report
 * position and color through onSelect. refreshChecked re-runs only the mark logic for every cell
 * via the "check" payload, which also repaints the picker cell's color.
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

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorHolder> {
    private BaseActivity activity;
    private int[] colors;
    private SelectionListener listener;
    private int shape;
    private int theme;
    private final GradientDrawable selectedForeground;


    public interface SelectionListener {
        int getSelected();

        boolean isPickerSelected();

        void onSelect(int position, int color);
    }


    public ColorPickerAdapter(BaseActivity baseActivity, SelectionListener selectionListener) {
        // Uses theme 0 and shape 0, so the mark's corners are rounded by 4dp.
        this(baseActivity, 0, 0, selectionListener);
    }

    public ColorPickerAdapter(BaseActivity baseActivity, int shape, SelectionListener selectionListener) {
        // Keeps theme 0 while letting the caller choose the shape.
        this(baseActivity, 0, shape, selectionListener);
    }

    /**
     * A shape of 1 gives a 20dp corner radius and anything else
     * gives 4dp.
     */
    public ColorPickerAdapter(BaseActivity baseActivity, int theme, int shape, SelectionListener selectionListener) {
        this.activity = baseActivity;
        this.theme = theme;
        this.shape = shape;
        this.listener = selectionListener;
        // Read once from resources; the array is not replaced afterwards.
        this.colors = baseActivity.getResources().getIntArray(R.array.colorsArray);
        this.selectedForeground = new GradientDrawable();
        this.selectedForeground.setStroke(DensityUtil.dp2px(baseActivity, 2.0f), ContextCompat.getColor(this.activity, R.color.selectionStroke));
        this.selectedForeground.setCornerRadius(DensityUtil.dp2px(baseActivity, shape == 1 ? 20 : 4));
    }

    public void refreshChecked() {
        // The payload routes each visible cell to refreshCheckState without rebinding its style.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int position) {
        colorHolder.bind(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorHolder colorHolder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list leads the base class to call the two-argument overload for a
            // full bind.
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
        // One extra item for the picker cell at position 0.
        return this.colors.length + 1;
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(View view) {
            super(view);
            this.colorButton = view.findViewById(R.id.colorButton);
            this.colorButton.setTheme(ColorPickerAdapter.this.theme);
            this.colorButton.setShape(ColorPickerAdapter.this.shape);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                // The picker cell gets style 1 but no color here; refreshCheckState decides what
                // it shows.
                this.colorButton.setStyle(1);
            } else {
                this.colorButton.setStyle(3);
                this.colorButton.setColor(ColorPickerAdapter.this.colors[position - 1], false);
            }
            // Runs after setColor so that palette cells compare against their fresh color rather
            // than one left from a recycled row.
            refreshCheckState(position);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The picker cell reports color 0, so the listener must use the position to know the
            // picker was tapped. For example, position 4 reports colors[3].
            ColorPickerAdapter.this.listener.onSelect(adapterPosition, adapterPosition == 0 ? 0 : ColorPickerAdapter.this.colors[adapterPosition - 1]);
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                // While isPickerSelected is true, the picker cell shows the selected color and holds
                // the mark.
                if (ColorPickerAdapter.this.listener.isPickerSelected()) {
                    this.colorButton.setColor(ColorPickerAdapter.this.listener.getSelected(), true);
                    ((FrameLayout) this.itemView).setForeground(ColorPickerAdapter.this.selectedForeground);
                    return;
                }
                // Clearing the color keeps a recycled or deselected picker cell from still showing
                // an earlier pick.
                this.colorButton.setColor(0, false);
                ((FrameLayout) this.itemView).setForeground(null);
                return;
            }
            // Palette cells stay unmarked while isPickerSelected is true, even if their color equals
            // getSelected. The comparison uses the color that bind set on the button.
            boolean selected = !ColorPickerAdapter.this.listener.isPickerSelected() && ColorPickerAdapter.this.listener.getSelected() == this.colorButton.getColor();
            FrameLayout frameLayout = (FrameLayout) this.itemView;
            // One shared drawable serves as the foreground of whichever cell is marked.
            frameLayout.setForeground(selected ? ColorPickerAdapter.this.selectedForeground : null);
        }
    }
}
