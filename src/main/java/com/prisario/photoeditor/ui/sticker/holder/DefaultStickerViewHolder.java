/*
 * Shows the built-in stickers as a 7-column grid that mixes section titles and sticker tiles, both
 * taken from one list returned by DefaultStickers.getStickers. An entry of type 0 becomes a title
 * spanning the whole row. Any other type becomes a one-cell tile that posts a sticker-select event
 * with its path when tapped. Each bind reloads the whole list, whatever item is passed in.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import camera.pro.video.beauty.camera.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.EventManager;
import events.StickerSelectEvent;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.DefaultSticker;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.StickerTitleUtils;
import com.prisario.photoeditor.view.sticker.DefaultStickers;

import java.util.List;

public class DefaultStickerViewHolder extends BaseViewHolder {
    private RecyclerView recyclerView;
    private DefaultStickerAdapter adapter;

    public DefaultStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        recyclerView = itemView.findViewById(R.id.defaultStickerRecycler);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 7);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles take all 7 spans, so each title starts a new row and the stickers after
                // it fill rows of 7.
                return adapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DefaultStickerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(int position, Object item) {
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        adapter.setStickers(DefaultStickers.getStickers(mActivity));
    }

    private class DefaultStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DefaultSticker> stickers;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position) {
            // Title rows bind the entry's title and sticker rows bind its path, both read from the
            // same list index.
            if (getItemViewType(position) == 0) {
                ((TitleViewHolder) holder).bind(stickers.get(position).getTitle());
            } else {
                ((DefaultStickerHolder) holder).bind(stickers.get(position).getPath());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            if (viewType == 0) {
                return new TitleViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_title, parent, false));
            } else {
                return new DefaultStickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_default, parent, false));
            }
        }

        public void setStickers(List<DefaultSticker> stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows, so getItemViewType below is only called once stickers is
            // set.
            return stickers == null ? 0 : stickers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 maps to a title and every other type to a sticker, so types 0, 2, 2 give one
            // title and two tiles.
            if (stickers.get(position).getType() == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The title row's root view must be a TextView. The stored title is turned into display
         * text by StickerTitleUtils with the activity.
         */
        public void bind(String title) {
            ((TextView) itemView).setText(StickerTitleUtils.getTitle(mActivity, title));
        }
    }

    private class DefaultStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView stickerThumb;
        private String path;

        public DefaultStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(R.id.stickerItemThumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.loadImage(mActivity, path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            // Posts type 1 with the path stored at the last bind, while the custom sticker grid
            // posts type 0.
            EventManager.getInstance().post(new StickerSelectEvent(1, path));
        }
    }
}
