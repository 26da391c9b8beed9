/*
 * Feeds the sticker panel's group list, where each row's type is fixed by its position. Row 0 is
 * the custom-sticker row, row 1 holds the built-in stickers, and every later row is a downloadable
 * group. getItemViewType, getLayoutId and onCreateViewHolder must agree on these numbers, because
 * both the layout and the holder for a row are chosen from its type.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import camera.pro.video.beauty.camera.R;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BaseRecyclerAdapter;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.holder.CustomStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.DefaultStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.DownloadStickerViewHolder;

import java.util.List;

public class StickerGroupAdapter extends BaseRecyclerAdapter {

    private List<ResourceBean.GroupBean> groups;

    public StickerGroupAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.item_sticker_group_custom;
        } else if (viewType == 1) {
            return R.layout.item_sticker_group_default;
        } else {
            return R.layout.item_sticker_group_download;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View view, int viewType) {
        if (viewType == 0) {
            return new CustomStickerViewHolder(view, activity);
        } else if (viewType == 1) {
            return new DefaultStickerViewHolder(view, activity);
        } else {
            return new DownloadStickerViewHolder(view, activity);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Every row receives its own group entry, so the list needs entries at positions 0 and 1
        // as well. The custom and built-in holders ignore that item and reload their own content.
        holder.bind(position, groups.get(position));
    }


    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position. For example, a list of 5 groups gives types 0, 1, 2,
        // 2, 2.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else {
            return 2;
        }
    }
}
