/*
 * Shows one sticker group that is already on disk as a grid inside a list row. bind stores the
 * group, and refresh reloads the local sticker paths into a DownloadStickerAdapter. A tap on a
 * sticker becomes a LocalStickerEvent carrying its path, posted on the EventManager bus.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.view.recycler.CanScrollGridLayoutManager;

import bus.EventManager;
import events.LocalStickerEvent;

/**
 * Row of the sticker panel for one downloaded sticker group: its stickers from disk in a 4-column
 * grid; a tap posts the sticker's file.
 */
public class DownloadStickerViewHolder extends BaseViewHolder {
    private final DownloadStickerAdapter adapter;
    private ResourceBean.GroupBean groupBean;

    public DownloadStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        // The group is on disk already, so there is nothing to download.
        itemView.findViewById(R.id.buttonProgress).setVisibility(View.GONE);
        RecyclerView recyclerView = itemView.findViewById(R.id.downloadStickerRecycler);
        // The grid has four columns and uses CanScrollGridLayoutManager.
        recyclerView.setLayoutManager(new CanScrollGridLayoutManager(mActivity, 4));
        adapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                EventManager.getInstance().post(new LocalStickerEvent(path));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(int position, Object item) {
        groupBean = (ResourceBean.GroupBean) item;
        // bind delegates to refresh, so the list can call refresh on its own to reload the same
        // group's paths. refresh needs a prior bind, because it reads groupBean.
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        // Paths are rebuilt from the group's data list and name on every refresh, so files added
        // to the group folder show up the next time.
        adapter.setStickers(FileUtils.getLocalPaths(groupBean.getDataList(), groupBean.getGroup_name(), 1), true);
    }
}
