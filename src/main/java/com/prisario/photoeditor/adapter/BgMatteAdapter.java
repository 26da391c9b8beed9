/*
 * Shows each drawable resource in MatteUtils.matteDrawables as a tappable cell in a RecyclerView,
 * and marks the cell whose position the SelectionListener reports as selected. The matte is set as
 * the ImageView background and the selection mark as its image, so marking a cell never replaces
 * its matte. A tap passes the position and drawable to the listener and then calls refreshChecked.
 * That call rebinds every cell with the "check" payload, so the mark logic runs without reloading
 * the mattes.
 */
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

public class BgMatteAdapter extends RecyclerView.Adapter<BgMatteAdapter.BgMatteHolder> {
    private AppCompatActivity activity;
    private SelectionListener listener;

    public BgMatteAdapter(AppCompatActivity appCompatActivity, SelectionListener selectionListener) {
        this.activity = appCompatActivity;
        this.listener = selectionListener;
    }

    public void refreshChecked() {
        // Any non-empty payload sends each visible cell down the mark-only branch of the
        // three-argument onBindViewHolder instead of through a full bind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(BgMatteHolder holder, int position) {
        holder.bind(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(BgMatteHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payload, the base class falls through to the two-argument onBindViewHolder,
            // which gives a full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public BgMatteHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BgMatteHolder(LayoutInflater.from(activity).inflate(R.layout.item_bg_matte, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return MatteUtils.matteDrawables.length;
    }

    public interface SelectionListener {
        int getSelected();

        void onSelect(int position, int drawableRes);
    }

    class BgMatteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        public BgMatteHolder(View view) {
            super(view);
            // The inflated item root is the ImageView itself, so item_bg_matte must have an
            // ImageView as its root or this cast throws.
            this.imageView = (ImageView) view;
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            this.imageView.setBackgroundResource(MatteUtils.matteDrawables[position]);
            refreshCheckState(position);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            BgMatteAdapter.this.listener.onSelect(adapterPosition, MatteUtils.matteDrawables[adapterPosition]);
            // Refreshing after onSelect lets the listener update what getSelected returns before
            // the marks are redrawn.
            BgMatteAdapter.this.refreshChecked();
        }

        public void refreshCheckState(int position) {
            if (BgMatteAdapter.this.listener.getSelected() == position) {
                this.imageView.setImageResource(R.drawable.matte_selected);
            } else {
                this.imageView.setImageDrawable(null);
            }
        }
    }
}
