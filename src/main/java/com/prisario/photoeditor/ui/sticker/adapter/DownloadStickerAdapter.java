/*
 * Shows a grid of sticker thumbnails from one list of strings, which are either local file paths
 * or remote URLs, and reports a tapped sticker's string to a listener. setStickers swaps the list
 * and the local flag together and redraws every row, so all rows follow the same flag. Each holder
 * keeps the string it was last bound to and hands that string to the listener on click.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import camera.pro.video.beauty.camera.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.square.SquareImageView;

import java.util.List;

public class DownloadStickerAdapter extends RecyclerView.Adapter<DownloadStickerAdapter.DownloadStickerHolder> {

    @Override
    public void onBindViewHolder(DownloadStickerHolder holder, int position) {
        holder.bind(stickerPaths.get(position));
    }

    @NonNull
    @Override
    public DownloadStickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadStickerHolder(LayoutInflater.from(activity).inflate(R.layout.item_sticker, parent, false));
    }

    /**
     * One flag covers the whole list, and every holder reads it at bind time, so the list and the
     * flag must be set together.
     */
    public void setStickers(List<String> stickers, boolean isLocal) {
        this.stickerPaths = stickers;
        this.isLocal = isLocal;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stickerPaths == null ? 0 : stickerPaths.size();
    }

    class DownloadStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SquareImageView stickerThumb;
        private String path;

        public DownloadStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(R.id.stickerItemThumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            // The shared flag picks the loader: loadImage for local paths and loadUrlImage for
            // remote URLs.
            if (isLocal) {
                ImageLoader.loadImage(activity, path, stickerThumb);
            } else {
                ImageLoader.loadUrlImage(activity, path, stickerThumb);
            }
        }

        @Override
        public void onClick(View v) {
            // Sends the string from the last bind. The listener given to the constructor is called
            // without a null check.
            listener.onStickerClick(path);
        }
    }

    private AppCompatActivity activity;
    private OnStickerClickListener listener;
    private List<String> stickerPaths;
    private boolean isLocal;

    public DownloadStickerAdapter(AppCompatActivity activity, OnStickerClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public interface OnStickerClickListener {
        void onStickerClick(String path);
    }
}
