/*
 * Lists downloadable sticker groups for the decorate screen, one row per group, with every row
 * using the same download layout. Each row is a DecorateStickerViewHolder that holds the activity
 * and the fragment. Binding hands the holder the group at that position, and the holder then works
 * out whether the group is downloaded and what to show.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import camera.pro.video.beauty.camera.R;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BaseRecyclerAdapter;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.ui.sticker.holder.DecorateStickerViewHolder;

import java.util.List;

public class DecorateStickerGroupAdapter extends BaseRecyclerAdapter {

    private DecorateFragment decorateFragment;
    private List<ResourceBean.GroupBean> groups;

    public DecorateStickerGroupAdapter(AppCompatActivity activity, DecorateFragment decorateFragment, List<ResourceBean.GroupBean> groups) {
        super(activity);
        this.decorateFragment = decorateFragment;
        this.groups = groups;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sticker_group_download;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View view, int viewType) {
        return new DecorateStickerViewHolder(view, activity, decorateFragment);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The list given to the constructor is used as is. A null list gives zero rows, so this
        // line is only reached once a list is present.
        holder.bind(position, groups.get(position));
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }
}
