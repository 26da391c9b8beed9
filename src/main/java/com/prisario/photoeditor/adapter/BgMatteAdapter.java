package com.prisario.photoeditor.adapter;

import camera.pro.video.beauty.camera.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.MatteUtils;

import java.util.List;

/**
 * One cell per entry of MatteUtils.matteDrawables. The entry is drawn as the view background, and
 * the selection mark is drawn as the image on top, so the two never overwrite each other.
 */
public class BgMatteAdapter extends RecyclerView.Adapter<BgMatteAdapter.BgMatteHolder> {
    private AppCompatActivity activity;
    private SelectionListener listener;

    public BgMatteAdapter(AppCompatActivity appCompatActivity, SelectionListener selectionListener) {
        this.activity = appCompatActivity;
        this.listener = selectionListener;
    }

    /**
     * The "check" payload sends every cell through the payload overload below, so only the
     * selection mark is redrawn and the backgrounds are not set again.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(BgMatteHolder bgTextHolder, int i) {
        bgTextHolder.bind(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(BgMatteHolder bgTextHolder, int i, List<Object> list) {
        // An empty payload list means a full bind, and super routes that to the two-argument
        // overload.
        if (list.isEmpty()) {
            super.onBindViewHolder(bgTextHolder, i, list);
        } else {
            bgTextHolder.refreshCheckState(i);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public BgMatteHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BgMatteHolder(LayoutInflater.from(activity).inflate(R.layout.item_bg_matte, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return MatteUtils.matteDrawables.length;
    }

    public interface SelectionListener {
        int getSelected();

        void onSelect(int i, int i2);
    }

    class BgMatteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        public BgMatteHolder(View view) {
            super(view);
            // The root of the inflated item layout must itself be an ImageView, or this cast
            // fails.
            this.imageView = (ImageView) view;
            view.setOnClickListener(this);
        }

        public void bind(int i) {
            this.imageView.setBackgroundResource(MatteUtils.matteDrawables[i]);
            refreshCheckState(i);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The listener must store the new selection inside onSelect, because refreshChecked
            // then redraws every mark from getSelected.
            BgMatteAdapter.this.listener.onSelect(adapterPosition, MatteUtils.matteDrawables[adapterPosition]);
            BgMatteAdapter.this.refreshChecked();
        }

        public void refreshCheckState(int i) {
            // Selection is matched by position, not by drawable id.
            if (BgMatteAdapter.this.listener.getSelected() == i) {
                this.imageView.setImageResource(R.drawable.matte_selected);
            } else {
                this.imageView.setImageDrawable(null);
            }
        }
    }
}
